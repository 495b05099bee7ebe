#!/bin/bash
# Takes the classes and resources out of the AARs that Maven copied (target/aar, target/aar-test)
# and links the app's resources with Debian's aapt: R for the app and every library package,
# and target/app.ap_ (resources and assets) for Robolectric.
set -euo pipefail
T="$1"
ROOT="$(cd "$(dirname "$0")" && pwd)"
mkdir -p "$T/classes" "$T/test-classes" "$T/aar-x" "$T/generated-sources/r"

unpack() { # aar, classes folder
    local aar="$1" out="$2" x="$T/aar-x/$(basename "$1" .aar)"
    if [ ! -f "$x/.done" ]; then
        rm -rf "$x" && mkdir -p "$x"
        (cd "$x" && jar xf "$aar")
        [ -f "$x/classes.jar" ] && (cd "$out" && jar xf "$x/classes.jar")
        for j in "$x"/libs/*.jar; do [ -f "$j" ] && (cd "$out" && jar xf "$j"); done
        touch "$x/.done"
    fi
}

RES=() PKGS=()
for aar in "$T"/aar/*.aar; do
    [ -f "$aar" ] || continue
    unpack "$aar" "$T/classes"
    x="$T/aar-x/$(basename "$aar" .aar)"
    [ -d "$x/res" ] && RES+=(-S "$x/res")
    if [ -s "$x/R.txt" ]; then
        PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$x/AndroidManifest.xml" | head -1)")
    fi
done
for aar in "$T"/aar-test/*.aar; do
    [ -f "$aar" ] && unpack "$aar" "$T/test-classes"
done
rm -rf "$T/classes/META-INF" "$T/test-classes/META-INF"

EXTRA=$(IFS=:; echo "${PKGS[*]}")
# Assets: the project's own, and the demo database made from its schema.
rm -rf "$T/assets" && mkdir -p "$T/assets"
[ -d "$ROOT/src/main/assets" ] && cp -r "$ROOT/src/main/assets/." "$T/assets/"
python3 "$ROOT/src/main/db/build-demo-db.py" "$ROOT/src/main/db/iVendMobileDemo.sql" "$T/assets/iVendMobileDemo.zip"
rm -rf "$T/generated-sources/r" && mkdir -p "$T/generated-sources/r"
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M "$ROOT/src/main/AndroidManifest.xml" -S "$ROOT/src/main/res" "${RES[@]}" \
    -A "$T/assets" -I /usr/share/android-framework-res/framework-res.apk \
    -J "$T/generated-sources/r" -F "$T/app.ap_" --extra-packages "$EXTRA"
