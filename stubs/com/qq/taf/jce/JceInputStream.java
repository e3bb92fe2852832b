// Stand-in for the JCE serialisation library (com.qq.taf.jce): reads what JceOutputStream writes.
// An absent tag gives the default the caller passed (null for strings, arrays, maps and structs),
// or throws when the caller says the tag is required.
package com.qq.taf.jce;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JceInputStream {
    private final ByteBuffer buffer;
    /** Tag to the position of its type byte. */
    private final Map<Integer, Integer> positions = new HashMap<>();

    /**
     * The constructor indexes every tag up front from this stub's own layout of an int tag, a type
     * byte and a value. The real JCE reader instead walks a compact head byte that holds both tag
     * and type, in field order, and it encodes integers in variable width, so bytes written by the
     * real library do not parse here.
     */
    public JceInputStream(byte[] bytes) {
        buffer = ByteBuffer.wrap(bytes);
        while (buffer.hasRemaining()) {
            int tag = buffer.getInt();
            positions.put(tag, buffer.position());
            skip(buffer.get());
        }
    }

    public long read(long def, int tag, boolean required) {
        return find(tag, required, JceOutputStream.NUMBER) ? buffer.getLong() : def;
    }

    public int read(int def, int tag, boolean required) {
        return (int) read((long) def, tag, required);
    }

    public boolean read(boolean def, int tag, boolean required) {
        return read(def ? 1L : 0L, tag, required) != 0L;
    }

    public String readString(int tag, boolean required) {
        return find(tag, required, JceOutputStream.STRING) ? new String(block(), StandardCharsets.UTF_8) : null;
    }

    /** Reads a struct of the template's class, or null when the tag is absent. */
    public JceStruct read(JceStruct template, int tag, boolean required) {
        return find(tag, required, JceOutputStream.STRUCT) ? struct(template) : null;
    }

    /**
     * Reads a value of the template's kind: a string, number, boolean, byte array, struct, or a map or
     * list whose sample entry gives the kind of its elements.
     */
    public <T> Object read(T template, int tag, boolean required) {
        if (template instanceof JceStruct) return read((JceStruct) template, tag, required);
        if (template instanceof Map) {
            if (!find(tag, required, JceOutputStream.MAP)) return null;
            Map.Entry<?, ?> sample = ((Map<?, ?>) template).entrySet().iterator().next();
            int size = buffer.getInt();
            Map<Object, Object> map = new HashMap<>();
            for (int i = 0; i < size; i++) {
                buffer.getInt();
                buffer.get();
                Object key = value(sample.getKey());
                buffer.getInt();
                buffer.get();
                map.put(key, value(sample.getValue()));
            }
            return map;
        }
        if (template instanceof List) {
            if (!find(tag, required, JceOutputStream.LIST)) return null;
            Object sample = ((List<?>) template).get(0);
            int size = buffer.getInt();
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < size; i++) {
                buffer.getInt();
                buffer.get();
                list.add(value(sample));
            }
            return list;
        }
        if (template instanceof byte[]) return find(tag, required, JceOutputStream.BYTES) ? block() : null;
        if (template instanceof String) return readString(tag, required);
        if (template instanceof Boolean) return read((boolean) (Boolean) template, tag, required);
        if (template instanceof Integer) return read((int) (Integer) template, tag, required);
        if (template instanceof Long) return read((long) (Long) template, tag, required);
        throw new IllegalArgumentException("cannot read " + template + " at tag " + tag);
    }

    /** The value under the buffer's position, after its tag and type, as the sample's kind. */
    private Object value(Object sample) {
        if (sample instanceof String) return new String(block(), StandardCharsets.UTF_8);
        if (sample instanceof byte[]) return block();
        if (sample instanceof JceStruct) return struct((JceStruct) sample);
        long number = buffer.getLong();
        if (sample instanceof Boolean) return number != 0L;
        if (sample instanceof Integer) return (int) number;
        return number;
    }

    private JceStruct struct(JceStruct template) {
        JceStruct struct;
        try {
            struct = template.getClass().getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create " + template.getClass(), e);
        }
        struct.readFrom(new JceInputStream(block()));
        return struct;
    }

    private boolean find(int tag, boolean required, byte type) {
        Integer position = positions.get(tag);
        if (position == null) {
            // A missing required tag throws IllegalStateException in this stub, whereas the real
            // library throws its own JceDecodeException.
            if (required) throw new IllegalStateException("required tag " + tag + " not found");
            return false;
        }
        buffer.position(position);
        if (buffer.get() != type) throw new IllegalStateException("tag " + tag + " has another type");
        return true;
    }

    private byte[] block() {
        byte[] bytes = new byte[buffer.getInt()];
        buffer.get(bytes);
        return bytes;
    }

    private void skip(byte type) {
        switch (type) {
            case JceOutputStream.NUMBER:
                buffer.getLong();
                break;
            case JceOutputStream.MAP:
            case JceOutputStream.LIST:
                int entries = buffer.getInt() * (type == JceOutputStream.MAP ? 2 : 1);
                for (int i = 0; i < entries; i++) {
                    buffer.getInt();
                    skip(buffer.get());
                }
                break;
            default:
                int length = buffer.getInt();
                buffer.position(buffer.position() + length);
        }
    }
}
