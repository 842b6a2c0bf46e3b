#!/usr/bin/env bash
# Build step run by Maven (pom.xml, generate-sources): unpacks the androidx AARs that maven-dependency-plugin
# copied to target/aars onto the class paths, and compiles src/main/res with every library's res through
# Debian's aapt into target/resources.apk (for Robolectric) and the libraries' R classes.
set -euo pipefail
T=target
FW=/usr/share/android-framework-res/framework-res.apk
rm -rf $T/aar $T/generated-sources/r && mkdir -p $T/aar $T/generated-sources/r $T/classes $T/test-classes
res=() pkgs=()
for scope in compile test; do
  out=$T/classes; [ $scope = test ] && out=$T/test-classes
  rm -rf $out/META-INF/services
  for aar in $T/aars/$scope/*.aar; do
    d=$T/aar/$(basename "$aar" .aar)
    unzip -qo "$aar" -d "$d"
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -f "$jar" ] || continue
      rm -rf "$d/x" && unzip -qo "$jar" -d "$d/x"
      if [ -d "$d/x/META-INF/services" ]; then      # merged, not overwritten
        mkdir -p $out/META-INF/services
        for f in "$d"/x/META-INF/services/*; do cat "$f" >> "$out/META-INF/services/$(basename "$f")"; echo >> "$out/META-INF/services/$(basename "$f")"; done
        rm -rf "$d/x/META-INF/services"
      fi
      cp -r "$d/x/." $out/
    done
    if [ -d "$d/res" ] && [ -s "$d/R.txt" ]; then
      # aapt v1 rejects <id name=".."/>
      grep -rl '<id name=' "$d/res" | xargs -r sed -i 's/<id name=/<item type="id" name=/g' || true
      res+=(-S "$d/res")
      pkgs+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
    fi
  done
done

# The API 29 framework apk lacks two attributes that core's res and the manifest use: declare them with
# android-all 15's ids in a small extra "android" package.
x=$T/android-extra
mkdir -p $x/res/values
echo '<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>' > $x/AndroidManifest.xml
cat > $x/res/values/attrs.xml <<'XML'
<resources>
  <attr name="lStar" format="float"/>
  <attr name="dataExtractionRules" format="reference"/>
  <public type="attr" name="lStar" id="0x01010647"/>
  <public type="attr" name="dataExtractionRules" id="0x0101063e"/>
</resources>
XML
aapt package -f -x -M $x/AndroidManifest.xml -S $x/res -I $FW -F $x.apk

aapt package -f -m --auto-add-overlay --non-constant-id -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I $FW -I $x.apk --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -J $T/generated-sources/r -F $T/resources.apk --output-text-symbols $T 2>&1 | { grep -v 'entryCount\|Package not found' || true; }
# The checked-in R.java stays; res/values/public.xml keeps its ids.
rm $T/generated-sources/r/com/example/nlsaccess/R.java
