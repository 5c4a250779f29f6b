#!/usr/bin/env bash
# Run by pom.xml (generate-sources) in target/: unpacks each AAR into its own folder, puts its
# classes.jar on the classpath (see drop-method.py for the two methods it drops), then has
# Debian's aapt write R.java for the app and every library package, and the compiled resource
# package that Robolectric loads.
set -e
base=$1
android_all=$2
rm -rf aar gen
mkdir -p aar gen classes test-classes
for f in aars/*.aar test-aars/*.aar; do
    d=aar/$(basename "$f" .aar)
    mkdir -p "$d"
    unzip -qo "$f" -d "$d"
    out=classes
    case $f in test-aars/*) out=test-classes ;; esac
    if [ -f "$d/classes.jar" ]; then unzip -qo "$d/classes.jar" -d "$out"; fi
done
python3 "$base/scripts/drop-method.py" classes/android/support/v7/app/AppCompatActivity.class \
    findViewById '(I)Landroid/view/View;'
rm -rf compile-only
mkdir compile-only
unzip -qo "$android_all" android/widget/PopupWindow.class -d compile-only
python3 "$base/scripts/drop-method.py" compile-only/android/widget/PopupWindow.class \
    showAtLocation '(Landroid/os/IBinder;III)V'
res=()
pkgs=
for f in aars/*.aar; do
    d=aar/$(basename "$f" .aar)
    if [ -d "$d/res" ]; then res+=(-S "$d/res"); fi
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
    pkgs="$pkgs${pkgs:+:}$p"
done
aapt package -f -m -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk --auto-add-overlay \
    --extra-packages "$pkgs" -J gen -F resources.ap_
