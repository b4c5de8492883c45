#!/usr/bin/env bash
# Run by Maven at generate-sources. Unpacks the AARs that Maven copied to target/aar (classes into
# target/classes, or target/test-classes for test-only ones), then runs Debian's aapt over the
# app's res and theirs, making R.java, target/resources.ap_ and Robolectric's test_config.
set -euo pipefail
cd "$(dirname "$0")/.."
t=$PWD/target
x=$t/aar/x
if [ ! -f "$x/.done" ]; then
  rm -rf "$x"; mkdir -p "$x" "$t/classes" "$t/test-classes"
  for aar in "$t"/aar/all/*.aar; do
    n=$(basename "$aar" .aar); d=$x/$n
    mkdir -p "$d"; unzip -qo "$aar" -d "$d"
    out=$t/test-classes; [ -f "$t/aar/main/$n.aar" ] && out=$t/classes
    for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$out"; done
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
      # Old aapt can't read two newer forms: <id name=".."/> and android:lStar.
      find "$d/res" -name '*.xml' -exec sed -i -E -e '/<attr name="android:lStar"/d' \
        -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g; s#android:lStar="[^"]*"##g' {} +
      sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1 > "$d/.pkg"
    fi
  done
  touch "$x/.done"
fi
res=(); pkgs=()
for p in "$x"/*/.pkg; do d=$(dirname "$p"); res+=(-S "$d/res"); pkgs+=("$(cat "$p")"); done
mkdir -p "$t/generated-sources/r" "$t/test-classes/com/android/tools"
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml \
  -S src/main/res "${res[@]}" -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
  --custom-package com.example --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -J "$t/generated-sources/r" -F "$t/resources.ap_"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.example
PROPS
