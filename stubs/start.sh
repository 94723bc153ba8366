#!/usr/bin/env bash
# Starts the stand-in servers of StubServer.java (directory site, upgrade files, proxy) on this
# machine. Run from the repository's root. On the first run it makes a self-signed certificate
# for the names of stubs/hosts (stubs/stub.p12) and a truststore holding it
# (stubs/truststore.p12, password changeit), which the program is given with
# -Djavax.net.ssl.trustStore.
set -e
cd "$(dirname "$0")/.."
if [ ! -f stubs/truststore.p12 ]; then
  san=$(awk '{printf "%sdns:%s", (NR>1?",":""), $2}' stubs/hosts)
  keytool -genkeypair -alias stub -keyalg RSA -keysize 2048 -validity 3650 -storetype PKCS12 \
    -keystore stubs/stub.p12 -storepass changeit -dname "CN=www.118000.fr" -ext "SAN=$san"
  keytool -exportcert -alias stub -keystore stubs/stub.p12 -storepass changeit -file stubs/stub.cer
  keytool -importcert -noprompt -alias stub -file stubs/stub.cer -storetype PKCS12 \
    -keystore stubs/truststore.p12 -storepass changeit
  rm stubs/stub.cer
fi
exec java -Djdk.net.hosts.file=stubs/hosts stubs/StubServer.java
