#!/bin/bash
# Unpacks the library AARs copied by maven-dependency-plugin, puts their classes on the class paths,
# makes their res/ readable by Debian's aapt1 and compiles the app's res/ with them into a resource
# apk plus R.java for the app and every library package.
# Usage: aapt-resources.sh <basedir> <build dir> <app package>
set -euo pipefail
BASE="$1"; OUT="$2"; PKG="$3"
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
# old support libraries clash with AndroidX attrs: their R classes are generated, their res not compiled
SKIP_RES='^(com\.android\.support|android\.arch)\.'

rm -rf "$OUT/aars" "$OUT/aapt1-ids" "$OUT/generated-sources/aapt"
mkdir -p "$OUT/classes" "$OUT/test-classes" "$OUT/aapt1-ids/res/values" "$OUT/generated-sources/aapt"

RES_DIRS=()
EXTRA=()
for scope in main test; do
    dest="$OUT/classes"; [ "$scope" = test ] && dest="$OUT/test-classes"
    for aar in "$OUT"/aar-files/$scope/*.aar; do
        [ -e "$aar" ] || continue
        name=$(basename "$aar" .aar)
        dir="$OUT/aars/$scope/$name"
        mkdir -p "$dir"
        unzip -q -o "$aar" -d "$dir"
        [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$dest" -x 'META-INF/*' 2>/dev/null || true
        for jar in "$dir"/libs/*.jar; do
            [ -e "$jar" ] && { unzip -q -o "$jar" -d "$dest" -x 'META-INF/*' 2>/dev/null || true; }
        done
        [ "$scope" = main ] || continue
        if [ -s "$dir/R.txt" ]; then
            EXTRA+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
        fi
        if [ -d "$dir/res" ] && ! [[ "$name" =~ $SKIP_RES ]]; then
            # aapt1 knows no <id> tag and no format on android: attributes
            find "$dir/res" -name '*.xml' -path '*values*' -exec sed -i -E \
                -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
                -e 's#(<attr name="android:[^"]*") format="[^"]*"#\1#g' \
                -e 's#<attr format="[^"]*" (name="android:[^"]*")#<attr \1#g' {} +
            RES_DIRS+=(-S "$dir/res")
        fi
    done
done

# aapt1 wants an id declared before an @id reference; declare every @+id of the app and the libraries
{
    echo '<?xml version="1.0" encoding="utf-8"?>'
    echo '<resources>'
    find "$BASE/src/main/res" "$OUT/aars/main" -name '*.xml' -path '*/res/*' -print0 2>/dev/null \
        | xargs -0 grep -ho '@+id/[A-Za-z0-9_]*' 2>/dev/null | sed 's#@+id/##' | sort -u \
        | sed 's#.*#    <item type="id" name="&"/>#'
    echo '</resources>'
} > "$OUT/aapt1-ids/res/values/aapt1_ids.xml"

# MenuChooserFragment reads its row text id through androidx.media.R, a library not otherwise used
EXTRA+=(androidx.media)
EXTRA_PKGS=$(printf '%s\n' "${EXTRA[@]}" | grep -v "^$PKG\$" | sort -u | paste -sd: -)
ASSETS=()
[ -d "$BASE/src/main/assets" ] && ASSETS=(-A "$BASE/src/main/assets")

aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M "$BASE/src/main/AndroidManifest.xml" \
    -S "$BASE/src/main/res" -S "$OUT/aapt1-ids/res" "${RES_DIRS[@]}" \
    "${ASSETS[@]}" -I "$FRAMEWORK" \
    --custom-package "$PKG" --extra-packages "$EXTRA_PKGS" \
    -J "$OUT/generated-sources/aapt" -F "$OUT/resources.ap_"
