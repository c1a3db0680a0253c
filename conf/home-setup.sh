#!/usr/bin/env bash
# Lays out the server's folders below $SESAM_HOME (default /var/opt/sesam), writes its sm.ini from
# conf/sm.ini and points /etc/sesam2000.ini (the master file the server reads on Linux) at it.
# Puts stubs/bin (stand-ins for the sesam programs the server runs) into $SESAM_HOME/opt/bin.
# Run as root.
set -euo pipefail
cd "$(dirname "$0")/.."

SESAM_HOME=${SESAM_HOME:-/var/opt/sesam}
DB_URL=${SESAM_DB_URL:-'jdbc:postgresql://localhost:5432/sesam?user=sesam&password=sesam&stringtype=unspecified'}

for d in opt/bin/gui opt/skel/templates var/ini/ssl var/tmp var/prot var/work/sel var/work/info var/work/glbv \
         var/work/sem var/work/times var/lis var/work/index; do
    mkdir -p "$SESAM_HOME/$d"
done
sed -e "s#@SESAM_HOME@#$SESAM_HOME#g" -e "s#@DB_URL@#${DB_URL//&/\\&}#g" conf/sm.ini > "$SESAM_HOME/var/ini/sm.ini"
cp conf/server.properties "$SESAM_HOME/var/ini/server.properties"
# the debug settings that the older GUI server (gui.server.RemoteIni) reads beside sm.ini: none set
touch "$SESAM_HOME/var/ini/debug.ini"
# the licence terms (EULA) the server shows and the GUI asks to accept at its first start: placeholders, see the file
cp conf/skel/SEPsesam_licence_*.txt "$SESAM_HOME/opt/skel/"
if [ -d stubs/bin ]; then
    cp stubs/bin/* "$SESAM_HOME/opt/bin/"
    chmod +x "$SESAM_HOME"/opt/bin/sm_* 2>/dev/null || true
fi
echo "SM_INI=$SESAM_HOME/var/ini/sm.ini" > /etc/sesam2000.ini
echo "sesam home $SESAM_HOME (sm.ini: $SESAM_HOME/var/ini/sm.ini)"
