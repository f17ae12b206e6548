#!/usr/bin/env bash
# The start: runs the app in Robolectric as a launcher would (src/test/java/.../StartApp.kt), with
# the stub servers of stubs/ running. An optional argument names a Cards.json that the app's own
# import takes first, e.g. bash tools/start.sh tools/sample-cards.json
set -euo pipefail
cd "$(dirname "$0")/.."
bash stubs/start.sh
cards=${1:+$(realpath "$1")}
mvn -q -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false -Dcards="$cards"
