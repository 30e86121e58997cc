#!/bin/bash
# Unpacks the AARs that maven-dependency-plugin copied into target/aars (classes into
# target/classes), links src/main/res with the AARs' res/ through Debian's aapt into R
# (target/generated-sources/r) and target/resources.ap_, and makes the replacement server's
# key store and the trust store that the tests and runs hand to the JVM (target/stubs).
set -e
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/classes $T/aar $T/generated-sources/r $T/test-aar-classes $T/stubs

res_args=()
packages=()
for aar in $T/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$T/aar/$name
  if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
    rm -rf "$dir"; mkdir -p "$dir"; unzip -qo "$aar" -d "$dir"
  fi
  if [ -f "$dir/classes.jar" ]; then unzip -qo "$dir/classes.jar" -d $T/classes -x 'META-INF/*'; fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
for aar in $T/test-aars/*.aar; do
  [ -f "$aar" ] || continue
  unzip -qo "$aar" classes.jar -d $T/test-aars/x && unzip -qo $T/test-aars/x/classes.jar -d $T/test-aar-classes -x 'META-INF/*'
done

extra=$(IFS=:; echo "${packages[*]}")
rm -rf $T/generated-sources/r/*
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml \
  -S src/main/res "${res_args[@]}" \
  -A src/main/assets \
  --extra-packages "$extra" \
  -I $FRAMEWORK \
  -J $T/generated-sources/r \
  -F $T/resources.ap_
# The project keeps its own com.norvavio.admin.Manifest.
rm -f $T/generated-sources/r/com/norvavio/admin/Manifest.java

# Key store for stubs/server (a certificate naming every host of stubs/hosts) and trust store.
if [ ! -f $T/stubs/server.p12 ] || [ stubs/hosts -nt $T/stubs/server.p12 ]; then
  rm -f $T/stubs/server.p12 $T/stubs/truststore.p12 $T/stubs/server.cer
  san=$(grep -v '^#' stubs/hosts | tr -s ' \t' '\n' | grep -v '^127\.' | grep . | sort -u | sed 's/^/dns:/' | paste -sd, -)
  keytool -genkeypair -alias server -keyalg RSA -keysize 2048 -validity 3650 -dname CN=stubs \
    -ext "SAN=$san" -keystore $T/stubs/server.p12 -storetype PKCS12 -storepass changeit -keypass changeit -noprompt
  keytool -exportcert -alias server -keystore $T/stubs/server.p12 -storepass changeit -file $T/stubs/server.cer
  keytool -importcert -alias server -file $T/stubs/server.cer -keystore $T/stubs/truststore.p12 \
    -storetype PKCS12 -storepass changeit -noprompt
fi
