#!/bin/sh
# Makes the https key of the task server stand-in (target/taskserver.p12) and a trust store
# holding its certificate (target/taskserver-trust.p12), both with the password "taskserver".
# The app's JVM trusts it through -Djavax.net.ssl.trustStore=target/taskserver-trust.p12
# -Djavax.net.ssl.trustStorePassword=taskserver. Does nothing when both exist.
set -e
cd "$(dirname "$0")/.."
key=target/taskserver.p12 trust=target/taskserver-trust.p12 pass=taskserver
[ -f $key ] && [ -f $trust ] && exit 0
mkdir -p target
rm -f $key $trust target/taskserver.cer
san=$(sed -e 's/#.*//' build/hosts | tr -s ' \t' '\n' | grep -v '^127\.0\.0\.1$' | grep . | sed 's/^/dns:/' | paste -sd, -)
keytool -genkeypair -keystore $key -storetype PKCS12 -storepass $pass -alias taskserver -keyalg RSA \
    -keysize 2048 -validity 3650 -dname CN=taskserver -ext SAN=$san
keytool -exportcert -rfc -keystore $key -storepass $pass -alias taskserver -file target/taskserver.cer
keytool -importcert -noprompt -keystore $trust -storetype PKCS12 -storepass $pass -alias taskserver \
    -file target/taskserver.cer
