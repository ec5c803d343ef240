#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the AARs that maven-dependency-plugin copied,
# puts their classes on the class path (target/classes, target/test-classes), and compiles
# src/main/res with every AAR's res/ through Debian's aapt into R.java files and a resources APK
# that Robolectric reads through com/android/tools/test_config.properties.
# Usage: bash aars.sh <target dir> <framework-res.apk>
set -euo pipefail
target=$1; framework=$2; top=$(pwd)
aar=$target/aar; out=$target/classes; tout=$target/test-classes; rdir=$target/generated-sources/r
mkdir -p "$out" "$tout/com/android/tools" "$rdir"
res=(); pkgs=()
for kind in main test; do
  for f in "$aar/$kind"/*.aar; do
    d=$aar/x/$(basename "$f" .aar)
    rm -rf "$d"; mkdir -p "$d"; unzip -qo "$f" -d "$d"
    dest=$out; [ $kind = test ] && dest=$tout
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -f "$j" ] && unzip -qo "$j" -d "$dest" -x 'META-INF/*'
    done
    if [ $kind = main ] && [ -d "$d/res" ] && [ -n "$(ls "$d/res")" ]; then
      res+=(-S "$d/res")
      pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
    fi
  done
done
extra=$(IFS=:; echo "${pkgs[*]}")
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  "${assets[@]}" --extra-packages "$extra" -I "$framework" -J "$rdir" -F "$target/resources.ap_"
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.zalrevex.videomaker\n' \
  "$top/src/main/AndroidManifest.xml" "$target/resources.ap_" > "$tout/com/android/tools/test_config.properties"
