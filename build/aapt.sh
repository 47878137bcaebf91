#!/bin/bash
# Makes R.java (for the app and every package whose code reads its own R) and the resources .ap_
# that Robolectric loads, with Debian's aapt. The app's res comes first, then each AAR's res.
# Usage: aapt.sh <manifest> <app res> <aar-res dir of build/android-libs> <R output dir> <.ap_ file>
set -e
manifest="$1"; appres="$2"; aarres="$3"; rdir="$4"; apk="$5"
framework=/usr/share/android-framework-res/framework-res.apk
# Packages of this code base that read their own R (com.android.databinding.library.R is committed).
own="com.sytenia.conversation com.instabug.library com.instabug.survey com.instabug.featuresrequest com.instabug.bug"
args=(-S "$appres")
pkgs=($own)
while read -r name pkg; do
  args+=(-S "$aarres/$name/res")
  [ "$pkg" = com.android.databinding.library ] || pkgs+=("$pkg")
done < "$aarres/packages.txt"
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd:)
rm -rf "$rdir"; mkdir -p "$rdir" "$(dirname "$apk")"
aapt package -f -m --auto-add-overlay -M "$manifest" -I "$framework" "${args[@]}" \
  -J "$rdir" --extra-packages "$extra" -F "$apk"
