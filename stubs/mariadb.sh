#!/usr/bin/env bash
# Stand-in service for the host's database: installs Debian's MariaDB server when missing, starts it
# when it is not running, and creates the database and user named in host.properties (localhost only).
# Idempotent.
set -euo pipefail
cd "$(dirname "$0")"
props=src/main/resources/host.properties
prop() { sed -n "s/^$1=//p" "$props"; }
url=$(prop jdbc.url); user=$(prop jdbc.user); password=$(prop jdbc.password)
db=${url##*/}; db=${db%%\?*}
sudo=""; [ "$(id -u)" -eq 0 ] || sudo="sudo"
if ! command -v mariadbd >/dev/null 2>&1 && ! command -v mysqld >/dev/null 2>&1; then
  $sudo apt-get update -q
  DEBIAN_FRONTEND=noninteractive $sudo apt-get install -y -q mariadb-server
fi
if ! $sudo mariadb-admin ping >/dev/null 2>&1; then
  $sudo mkdir -p /run/mysqld && $sudo chown mysql:mysql /run/mysqld
  ($sudo service mariadb start || $sudo service mysql start) >/dev/null 2>&1 || true
  for _ in $(seq 1 30); do $sudo mariadb-admin ping >/dev/null 2>&1 && break; sleep 1; done
fi
$sudo mariadb <<SQL
CREATE DATABASE IF NOT EXISTS \`$db\` CHARACTER SET utf8mb4;
CREATE DATABASE IF NOT EXISTS \`${db}_test\` CHARACTER SET utf8mb4;
CREATE USER IF NOT EXISTS '$user'@'localhost' IDENTIFIED BY '$password';
CREATE USER IF NOT EXISTS '$user'@'127.0.0.1' IDENTIFIED BY '$password';
GRANT ALL ON \`$db\`.* TO '$user'@'localhost', '$user'@'127.0.0.1';
GRANT ALL ON \`${db}_test\`.* TO '$user'@'localhost', '$user'@'127.0.0.1';
SQL
echo "mariadb: database $db ready"
