#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to $1/aars, puts their classes on the class path and runs
# Debian's aapt over the app's resources and theirs, giving R.java and a resource apk.
set -euo pipefail
t=$1
src=$(dirname "$0")/../src/main
rm -rf "$t/aar" "$t/generated-sources/r"
mkdir -p "$t/aar" "$t/classes" "$t/test-classes" "$t/generated-sources/r"
res=(-S "$src/res")
pkgs=()
for scope in main test; do
  out=$t/classes
  [ $scope = test ] && out=$t/test-classes
  for a in "$t/aars/$scope"/*.aar; do
    d=$t/aar/$(basename "$a" .aar)
    unzip -qo "$a" -d "$d"
    [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$out" -x 'META-INF/*'
    if [ $scope = main ] && [ -d "$d/res" ]; then
      # aapt v1 knows no <id name="x"/> shorthand in values
      find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E 's/<id name="([^"]*)"\s*\/>/<item type="id" name="\1"\/>/g' {} +
      res+=(-S "$d/res")
      pkgs+=("$(sed -n -E 's/.*package="([^"]*)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
    fi
  done
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M "$src/AndroidManifest.xml" "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$extra" \
  -J "$t/generated-sources/r" -F "$t/resources.ap_"
