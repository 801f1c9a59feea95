#!/usr/bin/env bash
# Makes the stub back end's TLS certificate on this machine (once): a key pair for the stand-in
# hosts in keystore.p12 and its certificate in truststore.p12 (password changeit), under $1/backend.
set -euo pipefail
dir=$1/backend
[ -f "$dir/keystore.p12" ] && [ -f "$dir/truststore.p12" ] && exit 0
mkdir -p "$dir"
rm -f "$dir/keystore.p12" "$dir/truststore.p12" "$dir/backend.crt"
keytool -genkeypair -alias backend -keyalg RSA -keysize 2048 -validity 3650 -storetype PKCS12 \
  -keystore "$dir/keystore.p12" -storepass changeit -keypass changeit -dname "CN=service-one.example" \
  -ext "SAN=dns:service-one.example,dns:service-two.example,dns:adunion.example,dns:audit.example" -noprompt
keytool -exportcert -alias backend -keystore "$dir/keystore.p12" -storepass changeit -file "$dir/backend.crt"
keytool -importcert -alias backend -file "$dir/backend.crt" -storetype PKCS12 \
  -keystore "$dir/truststore.p12" -storepass changeit -noprompt
