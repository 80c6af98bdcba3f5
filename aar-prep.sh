#!/usr/bin/env bash
# Run by exec-maven-plugin in generate-sources, after maven-dependency-plugin
# copied every AAR to target/aar/<scope>/*.aar.
#  - classes.jar (+ libs/*.jar) of compile-scope AARs -> target/classes
#    classes.jar of test-scope AARs (androidx.test:monitor, ...) -> target/test-classes
#  - Debian aapt over app res + AAR res -> R.java (app + library packages) and resources.ap_
#  - com/android/tools/test_config.properties for Robolectric (binary resources)
set -euo pipefail
PKG="$1"
T=target
FW=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null && [ -f $FW ] && command -v unzip >/dev/null ||
  { echo "need: apt-get install -y aapt android-framework-res unzip" >&2; exit 1; }
mkdir -p $T/classes $T/test-classes/com/android/tools $T/generated-sources/r

res_args=() extra=()
for scope in compile test; do
  out=$T/classes; [ $scope = test ] && out=$T/test-classes
  for a in $T/aar/$scope/*.aar; do
    [ -f "$a" ] || continue
    d=${a%.aar}/
    rm -rf "$d"; unzip -q -o "$a" -d "$d"
    for j in "$d"classes.jar "$d"libs/*.jar; do
      if [ -f "$j" ]; then unzip -q -o "$j" -d $out; fi
    done
    [ $scope = compile ] || continue
    [ -n "$(ls -A "$d"res 2>/dev/null)" ] && res_args+=(-S "$d"res)
    if [ -s "$d"R.txt ]; then
      extra+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d"AndroidManifest.xml | head -1)")
    fi
  done
done
extra_pkgs=$(printf '%s\n' "${extra[@]}" | sort -u | paste -sd: -)

aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml \
  -S src/main/res "${res_args[@]}" \
  -I $FW \
  --extra-packages "$extra_pkgs" \
  -J $T/generated-sources/r \
  -F $T/resources.ap_

B=$(pwd)
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$B/src/main/AndroidManifest.xml
android_resource_apk=$B/$T/resources.ap_
android_custom_package=$PKG
PROPS
