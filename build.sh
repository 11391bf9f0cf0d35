#!/bin/sh -e
npm ci
C=node_modules/@capacitor/android/capacitor/src/main
rm -rf target && mkdir -p target/classes/com/android/tools && cd target
{
echo '<project><modelVersion>4.0.0</modelVersion><groupId>b</groupId><artifactId>b</artifactId><version>1</version><dependencies>'
while read g a v t; do echo "<dependency><groupId>$g</groupId><artifactId>$a</artifactId><version>$v</version><type>${t:-jar}</type></dependency>"; done <<D
androidx.appcompat appcompat 1.4.2 aar
androidx.coordinatorlayout coordinatorlayout 1.2.0 aar
androidx.webkit webkit 1.12.1 aar
org.apache.cordova framework 10.1.1 aar
org.robolectric android-all 14-robolectric-10818077
org.robolectric robolectric 4.18.1
junit junit 4.13.2
D
echo '</dependencies></project>'
} > pom.xml
mvn -q dependency:copy-dependencies -DoutputDirectory=lib
P=
for f in lib/*.aar; do
  n=${f%.aar}; unzip -q -o $f -d $n
  [ -f $n/classes.jar ] && mv $n/classes.jar $n.jar
  [ -d $n/res ] && aapt2 compile --dir $n/res -o $n.zip
  P=$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $n/AndroidManifest.xml)
done
aapt2 compile --dir ../$C/res -o lib/cap.zip
aapt2 compile --dir ../src/main/res -o lib/app.zip
aapt2 link -I lib/android-all-*.jar --manifest ../src/main/AndroidManifest.xml lib/*.zip -A ../src/main/assets -A ../$C/assets \
  --java gen --custom-package com.getcapacitor.android --extra-packages ${P#:} -o app.ap_
echo android_resource_apk=target/app.ap_ > classes/com/android/tools/test_config.properties
javac -d classes -cp "lib/*" $(find ../src ../$C/java gen -name '*.java')
cd .. && java -cp "target/classes:target/lib/*" org.junit.runner.JUnitCore city.breizh.pfc.MainActivityTest
