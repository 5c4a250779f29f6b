#!/usr/bin/env bash
# Run by pom.xml (generate-test-resources) in target/certs/: the https certificate of the stand-in
# merchant API, naming every host of stubs/hosts, and the trust store that the test JVM uses.
set -e
hosts=$1
keytool=$2
san=$(awk 'NF == 2 { printf "%sdns:%s", (n++ ? "," : ""), $2 }' "$hosts")
"$keytool" -genkeypair -keystore server.p12 -storetype PKCS12 -storepass changeit -keypass changeit \
    -alias server -keyalg RSA -keysize 2048 -validity 3650 -dname CN=merchant-api-stand-in \
    -ext "SAN=$san,ip:127.0.0.1"
"$keytool" -exportcert -keystore server.p12 -storetype PKCS12 -storepass changeit -alias server -file server.cer
"$keytool" -importcert -noprompt -keystore trust.p12 -storetype PKCS12 -storepass changeit -alias server -file server.cer
