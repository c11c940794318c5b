#!/usr/bin/env bash
# Prepares what Maven can't do for an Android app, before `mvn` runs:
# 1. puts each AAR's classes.jar beside the AAR in the local repository as <artifact>-<version>.jar, so the
#    AARs that pom.xml declares as plain dependencies resolve (skipped while pom.xml and this script are unchanged);
# 2. compiles src/main/res with Debian's aapt together with the AARs' resources into .android/: R sources for the
#    app and every library package (.android/r) and the resource APK Robolectric reads (.android/resources.ap_).
set -euo pipefail
cd "$(dirname "$0")/.."
out=.android
repo=${MAVEN_REPO:-$HOME/.m2/repository}
dep=org.apache.maven.plugins:maven-dependency-plugin:3.6.1
mkdir -p "$out"

stamp=$(cat pom.xml build/android.sh | sha1sum | cut -d' ' -f1)
if [ "$(cat "$out/stamp" 2>/dev/null)" != "$stamp" ]; then
    mvn -B -q "$dep:tree" -DoutputFile="$out/tree.txt"
    # Nodes Maven resolves as jars whose POM says they are AARs: one version per artifact, the one Maven picked.
    grep -oE '[a-zA-Z0-9_.-]+:[a-zA-Z0-9_.-]+:jar:[^:]+:[a-z]+' "$out/tree.txt" | while IFS=: read -r g a _ v _; do
        pom="$repo/${g//.//}/$a/$v/$a-$v.pom"
        if [ -f "$pom" ] && grep -q '<packaging>aar</packaging>' "$pom"; then echo "$g:$a:$v"; fi
    done | sort -u > "$out/aars.txt"
    {
        echo '<project><modelVersion>4.0.0</modelVersion><groupId>tmp</groupId><artifactId>aars</artifactId><version>1</version><dependencies>'
        while IFS=: read -r g a v; do
            echo "<dependency><groupId>$g</groupId><artifactId>$a</artifactId><version>$v</version><type>aar</type><exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>"
        done < "$out/aars.txt"
        echo '</dependencies></project>'
    } > "$out/aar-pom.xml"
    mvn -B -q -f "$out/aar-pom.xml" "$dep:resolve"
    tmp=$(mktemp -d)
    while IFS=: read -r g a v; do
        dir="$repo/${g//.//}/$a/$v"
        rm -rf "$tmp"/*; mkdir -p "$tmp/x" "$tmp/c"
        unzip -q -o "$dir/$a-$v.aar" 'classes.jar' 'libs/*' -d "$tmp/x" 2>/dev/null || true
        for j in "$tmp/x/classes.jar" "$tmp/x"/libs/*.jar; do
            if [ -f "$j" ]; then (cd "$tmp/c" && unzip -q -o "$j"); fi
        done
        rm -f "$tmp/c/META-INF/MANIFEST.MF"
        jar cf "$dir/$a-$v.jar" -C "$tmp/c" .
    done < "$out/aars.txt"
    rm -rf "$tmp"
    echo "$stamp" > "$out/stamp"
fi

# Resources: each AAR's res/ in its own folder, rewritten where aapt v1 rejects aapt2-only forms.
rm -rf "$out/res" "$out/assets" "$out/r"
mkdir -p "$out/res" "$out/assets" "$out/r"
packages=()
args=()
while IFS=: read -r g a v; do
    aar="$repo/${g//.//}/$a/$v/$a-$v.aar"
    res="$out/res/$g.$a"
    unzip -q -o "$aar" 'res/*' -d "$res" 2>/dev/null || true
    unzip -q -o "$aar" 'assets/*' -d "$out" 2>/dev/null || true
    [ -d "$res/res" ] || continue
    rm -rf "$res"/res/*-v3[0-9]*
    find "$res/res" -path '*/values*/*.xml' -exec sed -i -E \
        -e 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
        -e 's#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="\1"#g' \
        -e 's#<dimen name="([^"]+)">([0-9.]+%)</dimen>#<item name="\1" type="dimen" format="fraction">\2</item>#g' {} +
    find "$res/res" -path '*/layout*/*.xml' -exec sed -i 's#"@id/#"@+id/#g' {} +
    packages+=("$(unzip -p "$aar" AndroidManifest.xml | grep -oE 'package="[^"]+"' | head -1 | cut -d'"' -f2)")
    args+=(-S "$res/res")
done < "$out/aars.txt"
extra=$(IFS=:; echo "${packages[*]}")

aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml -S src/main/res "${args[@]}" \
    -A "$out/assets" -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$extra" \
    -J "$out/r" -F "$out/resources.ap_" 2>&1 | { grep -v 'ResourceType W' || true; }
[ -f "$out/resources.ap_" ] || { echo "aapt failed" >&2; exit 1; }
# The generated R files are large; their comments double javac's time.
find "$out/r" -name R.java -exec sed -i -e '/^\s*\/\*/,/\*\//d' -e '/^\s*\/\//d' {} +
