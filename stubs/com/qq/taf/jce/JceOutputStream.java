// Stand-in for the JCE serialisation library (com.qq.taf.jce): this project's own encoding.
// Each value is a tag (int), a type byte and the value; numbers and booleans are 8-byte longs,
// strings and byte arrays are length-prefixed, a map is its size then key and value pairs, a list its size then its elements, a struct
// is its length-prefixed encoding. Every value can therefore be skipped without knowing its field.
package com.qq.taf.jce;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.Map;

public class JceOutputStream {
    static final byte NUMBER = 0;
    static final byte STRING = 1;
    static final byte BYTES = 2;
    static final byte MAP = 3;
    static final byte STRUCT = 4;
    static final byte LIST = 5;

    private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    private final DataOutputStream out = new DataOutputStream(bytes);

    public byte[] toByteArray() {
        return bytes.toByteArray();
    }

    public void write(long value, int tag) {
        head(tag, NUMBER);
        io(() -> out.writeLong(value));
    }

    public void write(int value, int tag) {
        write((long) value, tag);
    }

    public void write(boolean value, int tag) {
        write(value ? 1L : 0L, tag);
    }

    public void write(String value, int tag) {
        head(tag, STRING);
        block(value.getBytes(StandardCharsets.UTF_8));
    }

    public void write(byte[] value, int tag) {
        head(tag, BYTES);
        block(value);
    }

    public <K, V> void write(Map<K, V> value, int tag) {
        head(tag, MAP);
        io(() -> out.writeInt(value.size()));
        for (Map.Entry<K, V> entry : value.entrySet()) {
            writeObject(entry.getKey(), 0);
            writeObject(entry.getValue(), 1);
        }
    }

    public <T> void write(Collection<T> value, int tag) {
        head(tag, LIST);
        io(() -> out.writeInt(value.size()));
        for (T element : value) writeObject(element, 0);
    }

    public void write(JceStruct value, int tag) {
        head(tag, STRUCT);
        JceOutputStream nested = new JceOutputStream();
        value.writeTo(nested);
        block(nested.toByteArray());
    }

    @SuppressWarnings("unchecked")
    private void writeObject(Object value, int tag) {
        if (value instanceof String) write((String) value, tag);
        else if (value instanceof Boolean) write((Boolean) value, tag);
        else if (value instanceof Number) write(((Number) value).longValue(), tag);
        else if (value instanceof byte[]) write((byte[]) value, tag);
        else if (value instanceof Map) write((Map<Object, Object>) value, tag);
        else if (value instanceof JceStruct) write((JceStruct) value, tag);
        else throw new IllegalArgumentException("cannot write " + value + " at tag " + tag);
    }

    private void head(int tag, byte type) {
        io(() -> {
            out.writeInt(tag);
            out.writeByte(type);
        });
    }

    private void block(byte[] value) {
        io(() -> {
            out.writeInt(value.length);
            out.write(value);
        });
    }

    private interface Write {
        void run() throws IOException;
    }

    private static void io(Write write) {
        try {
            write.run();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
