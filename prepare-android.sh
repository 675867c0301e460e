#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the AARs that Maven copied into the build
# directory's aar/, puts their classes on the class path, makes R with Debian's aapt from
# src/main/res and the AARs' res, and tells Robolectric where the resources and the manifest are.
# Usage: prepare-android.sh [build directory, default target]
set -euo pipefail
cd "$(dirname "$0")"
top=$PWD
out=$(mkdir -p "${1:-target}" && cd "${1:-target}" && pwd)
classes=$out/classes
mkdir -p "$classes" "$out/generated-sources/r" "$out/test-classes/com/android/tools"
res=()
pkgs=(com.handmark.pulltorefresh.library)
for aar in "$out"/aar/*.aar; do
  dir=${aar%.aar}
  if [ ! -f "$dir/AndroidManifest.xml" ] || [ "$aar" -nt "$dir/AndroidManifest.xml" ]; then
    rm -rf "$dir" && mkdir -p "$dir"
    (cd "$dir" && jar xf "$aar")
    if [ -f "$dir/classes.jar" ]; then (cd "$classes" && jar xf "$dir/classes.jar"); fi
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res+=(-S "$dir/res")
    pkgs+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
  fi
done
rm -rf "$classes/META-INF"
aapt package -f -m --auto-add-overlay -J "$out/generated-sources/r" -M src/main/AndroidManifest.xml \
  -S src/main/res "${res[@]}" --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -I /usr/share/android-framework-res/framework-res.apk -F "$out/resources.ap_"
cat > "$out/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$out/resources.ap_
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_custom_package=com.mibevia
PROPS
