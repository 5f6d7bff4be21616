#!/usr/bin/env bash
# Makes R (the app's, the theme library's and each support AAR's) and the resource package with
# Debian's aapt, puts the AARs' classes on the class path and tells Robolectric where the app is.
set -e
cd "$(dirname "$0")"
out=target
gen=$out/generated-sources/r
mkdir -p "$gen" $out/classes $out/test-classes/com/android/tools
res=()
pkgs=com.fs.appsode.themelib
for file in $(find $out/aars -name '*.aar' | sort); do
    aar=${file%.aar}
    manifest=$aar/AndroidManifest.xml
    [ -d "$aar" ] || unzip -qo "$file" -d "$aar"
    if [ -d "$aar/res" ]; then
        res+=(-S "$aar/res")
        pkgs+=:$(grep -o 'package="[^"]*"' "$manifest" | head -1 | cut -d'"' -f2)
    fi
    # androidx.test's monitor is Robolectric's, so its classes go on the test class path only
    case "$aar" in
        */androidx/test/*) dest=$out/test-classes ;;
        *) dest=$out/classes ;;
    esac
    [ -f "$aar/classes.jar" ] && unzip -qo "$aar/classes.jar" -d "$dest"
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J "$gen" -F $out/resources.ap_ \
    --extra-packages "$pkgs"
cat > $out/test-classes/com/android/tools/test_config.properties <<EOF
android_resource_apk=$PWD/$out/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.fs.eye.color.changer
EOF
