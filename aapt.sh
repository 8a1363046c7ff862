#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aar (their classes join target/classes), then runs
# Debian's aapt over the app's resources and the AARs' resources: it writes R.java for dk.telsazo and
# each library package, and the resource package that Robolectric loads.
set -e
cd "$(dirname "$0")"
t=${1:-target}
app=002_dk/src/main
out=$t/generated-sources/r
mkdir -p "$out" "$t/res" "$t/classes"
args=(-S "$app/res")
pkgs=()
for f in "$t"/aar/*.aar; do
    d=${f%.aar}
    if [ ! -d "$d" ]; then
        unzip -q -o "$f" -d "$d"
        for j in "$d"/classes.jar "$d"/libs/*.jar; do
            [ -f "$j" ] || continue
            unzip -q -o "$j" -d "$t/classes"
            # service files of several libraries share names: keep all their lines
            for e in $(unzip -Z1 "$j" 'META-INF/services/*' 2>/dev/null | grep -v '/$'); do
                mkdir -p "$t/services" && unzip -p "$j" "$e" >> "$t/services/${e##*/}"
            done
        done
    fi
    # androidx resources repeat the support library's under other formats: their R comes from the merged table
    case $d in "$t"/aar/androidx.work.*) args+=(-S "$d/res") ;; "$t"/aar/androidx.*) ;; *) [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && args+=(-S "$d/res") ;; esac
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
[ -d "$t/services" ] && cp "$t"/services/* "$t/classes/META-INF/services/"
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M "$app/AndroidManifest.xml" -A "$app/assets" -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$extra" -J "$out" -F "$t/res/resources.ap_" "${args[@]}"
