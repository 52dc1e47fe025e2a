#!/usr/bin/env bash
# Starts the program: MariaDB when it is not running, then the cashier window with the shop's
# servers (needs a display). Arguments go to the program.
set -e
cd "$(dirname "$0")"
bash .ci/db
mvn -B -q compile dependency:build-classpath -Dmdep.outputFile=target/classpath.txt
exec java --add-opens java.base/java.lang=ALL-UNNAMED -cp "target/classes:$(cat target/classpath.txt)" \
	com.zalroren.client.ClientApp "$@"
