#!/usr/bin/env bash
# One command for CI and developers: ./build.sh   (extra args go to Maven, e.g. ./build.sh -Dtest=StartAndLoginTest)
# Installs the two Debian packages the build needs (root, fresh machine), then builds and tests.
set -euo pipefail
cd "$(dirname "$0")"
if ! command -v aapt >/dev/null || [ ! -f /usr/share/android-framework-res/framework-res.apk ] || ! command -v unzip >/dev/null; then
  export DEBIAN_FRONTEND=noninteractive
  apt-get update -qq
  apt-get install -y -qq --no-install-recommends aapt android-framework-res unzip
fi
exec mvn -B test "$@"
