#!/bin/bash
# Build step run by maven-antrun at generate-sources ($1: the server's base URL).
# Unpacks the AARs that maven-dependency-plugin copied to target/aars, packs their classes into
# target/aarjars/aar-classes.jar (added to the class path by addjars-maven-plugin), links the app's
# and the AARs' resources with Debian's aapt into target/resources.ap_ and R.java for every package
# whose R the code imports, and writes BuildConfig with the server URL.
set -e
cd "$(dirname "$0")"
T=target; mkdir -p $T/classes/com/android/tools $T/gen/com/solsalio/power $T/aar $T/aarclasses $T/aarjars
S=(); P=()
for a in $T/aars/*.aar; do
  d=$T/aar/$(basename $a .aar); rm -rf $d; mkdir -p $d; unzip -q -o $a -d $d
  [ -f $d/classes.jar ] && unzip -q -o $d/classes.jar -d $T/aarclasses -x 'META-INF/*' || true
  for j in $d/libs/*.jar; do [ -f "$j" ] && unzip -q -o "$j" -d $T/aarclasses -x 'META-INF/*' || true; done
  p=$(grep -o 'package="[^"]*"' $d/AndroidManifest.xml | cut -d'"' -f2)
  # ARouter calls the old support library's ActivityCompat: its classes only, as its resources
  # repeat androidx's.
  case $p in android.support.*) continue;; esac
  [ -d $d/res ] && S+=(-S $d/res)
  P+=($p)
done
(cd $T/aarclasses && jar cf ../aarjars/aar-classes.jar .)
extra=$(IFS=:; echo "${P[*]}"):com.solsalio.base:com.solsalio.user:com.solsalio.hardware:com.solsalio.map:com.solsalio.pay:com.solsalio.scan:com.solsalio.message:com.solsalio.network:com.bigkoo.pickerview
aapt package -f -m --auto-add-overlay -J $T/gen -M src/main/AndroidManifest.xml -S src/main/res "${S[@]}" -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages $extra -F $T/resources.ap_
cat > $T/gen/com/solsalio/power/BuildConfig.java <<J
package com.solsalio.power;

public final class BuildConfig {
  public static final String SERVER_URL = "${1:-http://127.0.0.1:18080/}";
}
J
cat > $T/classes/com/android/tools/test_config.properties <<P
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.solsalio.power
P
