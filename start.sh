#!/bin/sh
# Starts the web desktop: the stand-in workflow server (wfstub.WFStubServer on 127.0.0.1:8501, the port in
# ofcommon/cablist.ini), the office service for response documents when LibreOffice is installed (soffice headless on
# 127.0.0.1:2001, the cabinet's OpenOfficeHost/Port), then Jetty serving the war at http://localhost:8080/webdesktop/ .
# Ctrl-C stops them all.
# BUILD_DIR picks the build folder (default target).
set -e
cd "$(dirname "$0")"
B=${BUILD_DIR:-target}
mvn -q -B compile dependency:build-classpath -Dmdep.outputFile="$B/stub.classpath" -Dbuild.dir="$B"
java -cp "$B/classes:$(cat "$B/stub.classpath")" wfstub.WFStubServer 8501 stubs/data &
STUB=$!
if command -v soffice >/dev/null; then
  setsid soffice --headless --accept="socket,host=127.0.0.1,port=2001;urp;StarOffice.ServiceManager" --norestore --nologo --nodefault &
  OFFICE=$!
fi
trap 'kill $STUB; [ -z "$OFFICE" ] || kill -TERM -$OFFICE' EXIT INT TERM
MAVEN_OPTS="$MAVEN_OPTS --add-exports java.desktop/com.sun.imageio.plugins.png=ALL-UNNAMED" mvn -B jetty:run -Dbuild.dir="$B"
