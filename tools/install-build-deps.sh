#!/bin/bash
# Run once on a fresh machine before `mvn test`: installs aapt, the Android framework resources
# and python3 (Debian; tools/android_resources.py runs aapt), and builds the AAR core extension
# (tools/aar-extension, loaded through .mvn/extensions.xml) into ~/.m2 (or $MAVEN_REPO_LOCAL).
set -euo pipefail
cd "$(dirname "$0")/.."
if ! command -v aapt >/dev/null || ! command -v python3 >/dev/null \
    || [ ! -f /usr/share/android-framework-res/framework-res.apk ]; then
  (apt-get update -qq && apt-get install -y -qq aapt android-framework-res python3) >/tmp/apt-aapt.log 2>&1 \
    || { cat /tmp/apt-aapt.log; exit 1; }
fi
repo="${MAVEN_REPO_LOCAL:-$HOME/.m2/repository}"
dest="$repo/dordemex/build/aar-extension/1.0"
src=tools/aar-extension
mvnlib="$(dirname "$(readlink -f "$(command -v mvn)")")/../lib"   # Maven's own jars: the API
out=$(mktemp -d)
# class files for Java 11: the Sisu index scanner of Maven 3.8 skips newer ones
javac --release 11 -nowarn -d "$out" -cp "$mvnlib/*" \
  $(find "$src/src" -name '*.java')
cp -r "$src/META-INF" "$out/"
mkdir -p "$dest"
jar cf "$dest/aar-extension-1.0.jar" -C "$out" .
cat > "$dest/aar-extension-1.0.pom" <<POM
<project><modelVersion>4.0.0</modelVersion><groupId>dordemex.build</groupId>
<artifactId>aar-extension</artifactId><version>1.0</version></project>
POM
rm -rf "$out"
echo "installed $dest/aar-extension-1.0.jar"
