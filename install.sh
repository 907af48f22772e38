#!/usr/bin/env bash
# Installs the application folder CiteMap/ into the java.home of the java on the PATH,
# where the program looks for it. A file already there is never overwritten, so an
# installed licence keeps its trial count and saved options stay.
set -e
cd "$(dirname "$0")"
javahome=$(java -XshowSettings:properties -version 2>&1 | sed -n 's/^ *java.home = //p')
mkdir -p "$javahome/CiteMap"
cp -rn CiteMap/. "$javahome/CiteMap/"
echo "CiteMap installed in $javahome/CiteMap"
