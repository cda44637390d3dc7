#!/usr/bin/env bash
# Android build steps that Maven has no plugin for, run by the pom in generate-sources:
# unpacks every AAR that Maven copied to target/aar-files, puts its classes on the class path, links the app's
# resources with the AARs' through Debian's aapt (R for the app and for every library package that
# has resources, and the resource APK that Robolectric reads), and makes the certificate of the
# HTTPS stand-in server in stubs/, which only the test JVM trusts.
set -euo pipefail
cd "$(dirname "$0")"
T=target
mkdir -p $T/classes $T/generated-sources/r $T/test-classes/com/android/tools $T/stubs

res=(-S src/main/res)
pkgs=()
for file in $T/aar-files/*.aar; do
    aar=$T/aars/$(basename "$file" .aar)/
    mkdir -p "$aar" && (cd "$aar" && jar xf "$PWD/../../../$file")
    for jar in "$aar"classes.jar "$aar"libs/*.jar; do
        if [ -f "$jar" ]; then (cd $T/classes && jar xf "../../$jar"); fi
    done
    if [ -d "$aar"res ]; then res+=(-S "$aar"res); fi
    if [ -s "$aar"R.txt ]; then
        pkgs+=("$(grep -o 'package="[^"]*"' "$aar"AndroidManifest.xml | head -1 | cut -d'"' -f2)")
    fi
done

# AARs that only the tests use (Robolectric's) have no resources for the app.
for file in $T/aar-test-files/*.aar; do
    (cd $T/stubs && jar xf "$PWD/../../$file" classes.jar && cd ../test-classes && jar xf ../stubs/classes.jar)
done

aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" -A src/main/assets \
    --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J $T/generated-sources/r -F $T/resources.ap_

cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.selravo.euro2016
PROPS

if [ ! -f $T/stubs/truststore.p12 ]; then
    keytool -genkeypair -alias standin -keyalg RSA -keysize 2048 -validity 3650 \
        -dname CN=news.google.com -ext SAN=dns:news.google.com \
        -keystore $T/stubs/keystore.p12 -storetype PKCS12 -storepass standin
    keytool -exportcert -alias standin -keystore $T/stubs/keystore.p12 -storepass standin \
        -file $T/stubs/standin.cer
    keytool -importcert -noprompt -alias standin -file $T/stubs/standin.cer \
        -keystore $T/stubs/truststore.p12 -storetype PKCS12 -storepass standin
fi
