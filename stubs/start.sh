#!/bin/sh
# Starts stubs/StubServer.java, the stand-in for the sync server, sign-in service, VietQR image
# server, update server and crash-report collector, in the background on 127.0.0.1:${STUB_PORT:-443}.
# Makes stubs/keystore.p12 (self-signed, every name of stubs/hosts as a subject alternative name)
# and stubs/truststore.p12 (its certificate; PKCS12, password changeit) when missing. Does nothing
# when the stub already runs. Arguments go to the server, e.g. --update <package>=<version>.
set -e
cd "$(dirname "$0")/.."
PORT=${STUB_PORT:-443}
ZXING=${ZXING_JAR:-$HOME/.m2/repository/com/google/zxing/core/3.5.3/core-3.5.3.jar}
mkdir -p target
JSON=$HOME/.m2/repository/org/json/json/20250517/json-20250517.jar
[ -f "$ZXING" ] || mvn -q -B dependency:get -Dartifact=com.google.zxing:core:3.5.3
[ -f "$JSON" ] || mvn -q -B dependency:get -Dartifact=org.json:json:20250517
if curl -sk -o /dev/null "https://127.0.0.1:$PORT/"; then exit 0; fi
if [ ! -f stubs/keystore.p12 ]; then
    rm -f stubs/truststore.p12
    SAN=$(grep -v '^#' stubs/hosts | awk '{for (i = 2; i <= NF; i++) printf "dns:%s,", $i}')ip:127.0.0.1
    keytool -genkeypair -alias stub -keyalg RSA -keysize 2048 -validity 3650 -dname CN=sync.example \
        -ext "SAN=$SAN" -keystore stubs/keystore.p12 -storetype PKCS12 -storepass changeit
fi
if [ ! -f stubs/truststore.p12 ]; then
    keytool -exportcert -rfc -alias stub -keystore stubs/keystore.p12 -storepass changeit -file target/stub.crt
    keytool -importcert -noprompt -alias stub -file target/stub.crt -keystore stubs/truststore.p12 \
        -storetype PKCS12 -storepass changeit
fi
nohup java -cp "$ZXING:$JSON" stubs/StubServer.java --port "$PORT" "$@" > target/stub.log 2>&1 &
echo $! > target/stub.pid
for i in $(seq 1 120); do
    if curl -sk -o /dev/null "https://127.0.0.1:$PORT/"; then exit 0; fi
    kill -0 "$(cat target/stub.pid)" 2>/dev/null || { cat target/stub.log; exit 1; }
    sleep 0.5
done
echo "stub did not answer on port $PORT" >&2; exit 1
