#!/usr/bin/env bash
# Runs in Maven's generate-sources phase, after the AARs are copied into target/aars.
# Maven puts no AAR on a class path, so this unpacks each AAR's classes into target/classes,
# links the app's resources with every AAR's res/ through Debian's aapt into R and
# target/resources.ap_, and tells Robolectric where those are (test_config.properties).
set -euo pipefail
cd "$(dirname "$0")/.."
T="$PWD/target"
FRAMEWORK_RES=/usr/share/android-framework-res/framework-res.apk
# the library packages whose classes use their own R
LIBRARY_PACKAGES=android.support.v7.appcompat:android.support.design:android.support.compat:android.support.transition:android.support.coordinatorlayout:android.support.v7.cardview:android.support.v7.recyclerview

rm -rf "$T/aar" "$T/generated-sources/r"
mkdir -p "$T/aar" "$T/classes" "$T/generated-sources/r" "$T/test-classes/com/android/tools" "$T/tmp"
res_dirs=()
for aar in "$T"/aars/*.aar; do
    dir="$T/aar/$(basename "$aar" .aar)"
    unzip -qo "$aar" -d "$dir"
    unzip -qo "$dir/classes.jar" -d "$T/classes"
    [ -d "$dir/res" ] && res_dirs+=(-S "$dir/res")
done

# the app's res goes first: the first -S wins
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$FRAMEWORK_RES" \
    -S src/main/res "${res_dirs[@]}" -J "$T/generated-sources/r" -F "$T/resources.ap_" \
    --extra-packages "$LIBRARY_PACKAGES"

cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPERTIES
android_resource_apk=$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.galrilin.dynamics.timesheets
PROPERTIES
