#!/bin/bash
# The resource step. Debian's aapt (v1) compiles src/main/res with the AARs' res (unpacked and fixed
# by unpack-aars.sh) against the framework's resources into the resource APK that Robolectric
# loads, and writes R for the app's package, for the other R classes that the code imports, and for
# each AAR's own package. Then it writes test_config.properties, which points Robolectric at them.
# Ids that the code writes as numbers keep them through src/main/res/values/public.xml.
set -e
root="$1"; libs="$2"; out="$3"
gen="$out/generated-sources/r"
rm -rf "$gen"
mkdir -p "$gen" "$out/test-classes/com/android/tools"
res_args=(-S "$root/src/main/res")
for d in "$libs"/aar-res/*/; do res_args+=(-S "${d%/}"); done
libpkgs=$(cat "$libs"/aar/*/AndroidManifest.xml | perl -ne 'print "$1\n" if /package="([^"]+)"/' | sort -u)
extra=$(echo com.baijiayun.live.ui $libpkgs | tr ' ' ':')
assets=()
[ -d "$root/src/main/assets" ] && assets=(-A "$root/src/main/assets")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$root/src/main/AndroidManifest.xml" "${res_args[@]}" "${assets[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$gen" --extra-packages "$extra" -F "$out/resources.ap_"
cat > "$out/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$out/resources.ap_
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_merged_assets=$root/src/main/assets
android_custom_package=com.zenvaro.dalbevel
PROPS
