#!/usr/bin/env bash
# Android build steps that Maven lacks: unpacks the support AARs (classes onto the class path,
# res/ to aapt), builds the bus database from SQL, and runs Debian's aapt, which makes R and the
# resources package that Robolectric reads (through com/android/tools/test_config.properties).
set -euo pipefail
cd "$(dirname "$0")/.."
out=target
rm -rf "$out/aar" "$out/assets" "$out/generated-sources/r"
mkdir -p "$out/aar" "$out/classes" "$out/assets" "$out/generated-sources/r" "$out/test-classes/com/android/tools"

res_args=()
packages=()
for aar in "$out"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$out/aar/$name"
  # An AAR without code has an empty classes.jar, for which unzip exits 11.
  unzip -qo "$out/aar/$name/classes.jar" -d "$out/classes" || [ $? -eq 11 ]
  if [ -d "$out/aar/$name/res" ]; then
    res_args+=(-S "$out/aar/$name/res")
    packages+=("$(grep -o 'package="[^"]*"' "$out/aar/$name/AndroidManifest.xml" | cut -d'"' -f2)")
  fi
done

cp -r src/main/assets/. "$out/assets/"
mkdir -p "$out/assets/databases"
sqlite3 "$out/assets/databases/yangonbus" < src/main/sql/yangonbus.sql

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" -A "$out/assets" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$out/generated-sources/r" --extra-packages "$extra" -F "$out/resources.ap_"

cat > "$out/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$PWD/$out/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.cyrivio.ybsgo
PROPS
