#!/bin/bash
# Makes a self-signed certificate for the https hosts that stubs/host/stub/StubServer answers, and a
# trust store holding it, for -Djavax.net.ssl.trustStore. Maven runs it at generate-test-resources.
set -e
cd "$(dirname "$0")/.."
out=${1:-target/stub-tls}; mkdir -p "$out"; rm -f "$out"/*.p12
keytool -genkeypair -alias stub -keyalg RSA -keysize 2048 -validity 3650 -dname CN=localhost \
  -ext SAN=dns:restapi.gateway.example,dns:restapi.portal.example,dns:restapi.example,dns:api.example,dns:log-upload.example,dns:localhost \
  -storetype PKCS12 -keystore "$out/server.p12" -storepass changeit -keypass changeit >/dev/null
keytool -exportcert -alias stub -keystore "$out/server.p12" -storepass changeit -rfc > "$out/stub.pem"
keytool -importcert -noprompt -alias stub -file "$out/stub.pem" -storetype PKCS12 \
  -keystore "$out/trust.p12" -storepass changeit >/dev/null
