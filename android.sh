#!/usr/bin/env bash
# Run by the pom in generate-sources, after Maven copied the AARs to target/aar/{main,test}: unpacks
# each AAR in its folder, puts its classes on the main or test class path, runs aapt on the app's
# res and the AARs' to make R (for the app and every AAR package) and the resource apk, and tells
# Robolectric where that apk is. The rating dialog's classes are rewritten by the pom instead.
set -euo pipefail
shopt -s nullglob
t="$PWD/target"
for a in "$t"/aar/*/*/*.aar; do (cd "${a%/*}" && jar xf "${a##*/}"); done
mkdir -p "$t/classes" "$t/test-classes/com/android/tools" "$t/generated-sources/r"
for scope in main test; do
  out="$t/classes"; [ $scope = test ] && out="$t/test-classes"
  for j in "$t"/aar/$scope/*/classes.jar "$t"/aar/$scope/*/libs/*.jar; do
    case "$j" in */ratingdialog-*) continue;; esac
    (cd "$out" && jar xf "$j")
  done
done
res=() pkgs=()
for d in "$t"/aar/main/*; do
  [ -d "$d/res" ] && res+=(-S "$d/res")
  pkgs+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res[@]}" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -J "$t/generated-sources/r" -F "$t/resources.ap_"
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\n' "$t/resources.ap_" \
  "$PWD/src/main/AndroidManifest.xml" > "$t/test-classes/com/android/tools/test_config.properties"
