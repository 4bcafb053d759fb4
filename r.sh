# Makes R and the resource table from src/main/res and the AARs' res with Debian's aapt (installed when missing).
F=/usr/share/android-framework-res/framework-res.apk
[ -f $F ]||{ apt-get update;apt-get install -y aapt android-framework-res;}
cd target
T=classes/com/android/tools
mkdir -p $T
for a;do d=${a##*/};unzip -qo $a -d $d;unzip -qo $d/classes.jar -d classes;done
sed -i '/lStar/d;s/<id /<item type="id" /' *.aar/res/values/values.xml
aapt p -fm --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res `printf ' -S %s' *.aar/res` -I $F -J . -F r --extra-packages `grep -ho 'package="[^"]*' *.aar/A*|cut -c10-|paste -sd:`
javac -d classes `find . -name R.java`
echo "android_resource_apk=target/r
android_merged_manifest=src/main/AndroidManifest.xml">$T/test_config.properties
