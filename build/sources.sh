#!/usr/bin/env bash
# Runs at generate-sources, before aapt.sh. Gathers the sources that the build compiles into
# target/app-src: src/main/java less the files that pom.xml lists in app.excluded (paths under
# src/main/java, not yet in the build), and stubs/ (outside code replaced here).
set -euo pipefail
cd "$(dirname "$0")/.."
OUT=target/app-src
rm -rf "$OUT"; mkdir -p "$OUT"
cp -pr src/main/java/. "$OUT"/
[ -d stubs ] && cp -pr stubs/. "$OUT"/
for f in $1; do
  [ -e "src/main/java/$f" ] || { echo "app.excluded names a missing file: $f" >&2; exit 1; }
  rm -f "$OUT/$f"
done
