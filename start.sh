#!/bin/sh
# Starts the web desktop: the stand-in workflow server (wfstub.WFStubServer on 127.0.0.1:8501, the port in
# ofcommon/cablist.ini), then Jetty serving the war at http://localhost:8080/webdesktop/ . Ctrl-C stops both.
# BUILD_DIR picks the build folder (default target).
set -e
cd "$(dirname "$0")"
B=${BUILD_DIR:-target}
mvn -q -B compile -Dbuild.dir="$B"
java -cp "$B/classes" wfstub.WFStubServer 8501 stubs/data &
STUB=$!
trap 'kill $STUB' EXIT INT TERM
MAVEN_OPTS="$MAVEN_OPTS --add-exports java.desktop/com.sun.imageio.plugins.png=ALL-UNNAMED" mvn -B jetty:run -Dbuild.dir="$B"
