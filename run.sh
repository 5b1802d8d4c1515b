#!/bin/bash
# Starts the product from the bundles that the build assembles in runtime/target/plugins (PLUGINS
# names another folder). "./run.sh generic" leaves the Jasper branding out; the other arguments are
# passed to the JVM, after the product's own settings.
cd "$(dirname "$0")"
plugins=${PLUGINS:-$PWD/runtime/target/plugins}
skip=none
if [ "$1" = generic ]; then
    skip=org.talend.rcp.branding.jetl.bigdata
    shift
fi
bundles=
for jar in "$plugins"/*; do
    case $(basename "$jar") in
        org.eclipse.osgi-*|$skip-*) continue ;;
        org.apache.felix.scr-*|org.eclipse.equinox.common-*|org.eclipse.equinox.event-*) start=@2:start ;;
        org.eclipse.core.runtime-*) start=@start ;;
        *) start= ;;
    esac
    bundles=$bundles,reference:file:$jar$start
done
scratch=$(mktemp -d)
java -cp "$plugins"/org.eclipse.osgi-*.jar \
    -Dosgi.bundles="${bundles#,}" \
    -Dosgi.configuration.area="$scratch/configuration" \
    -Dosgi.instance.area="$scratch/workspace" \
    -Dosgi.clean=true \
    -Declipse.product=org.talend.rcp.branding.generic.product \
    -Dtalend.product.name="Data Studio" \
    -Dtalend.product.edition="Community Edition" \
    -Dtalend.product.shortName=Studio \
    -Dtalend.product.acronym=ds \
    "$@" \
    runtime/Launcher.java -consoleLog
status=$?
rm -rf "$scratch"
exit $status
