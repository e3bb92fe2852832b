#!/usr/bin/env bash
# Run by Maven (antrun, generate-sources): copies the sources to be compiled, puts every AAR's classes
# on the class path, makes R with aapt and tells Robolectric where the manifest and resources are.
# Usage: android-res.sh TARGET_DIR "PATHS LEFT OUT OF THE BUILD (relative to src/main/java)"
set -euo pipefail
target=$1
root=$(pwd)

# The sources, less the files kept out of the build (pom.xml, property out.of.build).
rm -rf "$target/main-src"
cp -r src/main/java "$target/main-src"
for path in $2; do rm -f "$target/main-src/$path"; done

# Each AAR into its own folder; its jars straight into target/classes.
mkdir -p "$target/classes" "$target/aar-unpacked"
res_dirs=()
packages=(com.lanmezo.android.base.newgames com.lanmezo.android.base.game.evaluation
          com.lanmezo.android.base.mysettings com.lanmezo.android.base.messagecenter
          com.tencent.jygame.base.share com.lanmezo.android.lib.video)
for aar in "$target"/aar/*.aar; do
    dir="$target/aar-unpacked/$(basename "$aar" .aar)"
    if [ ! -d "$dir" ]; then
        unzip -q -o "$aar" -d "$dir"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -f "$jar" ] && unzip -q -o "$jar" -x 'META-INF/*' -d "$target/classes"
        done
    fi
    [ -d "$dir/res" ] && res_dirs+=(-S "$dir/res")
    package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    [ -n "$package" ] && packages+=("$package")
done

mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res_dirs[@]}" \
    -J "$target/generated-sources/r" -F "$target/resources.ap_" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")"

mkdir -p "$target/classes/com/android/tools"
cat > "$target/classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.lanmezo.android
EOF
