#!/usr/bin/env python3
"""Makes assets/iVendMobileDemo.zip (one iVendMobileDemo.sqlite) from the readable schema and demo rows.

Usage: build-demo-db.py <schema.sql> <out.zip>
"""
import os, sqlite3, sys, tempfile, zipfile

sql, out = sys.argv[1], sys.argv[2]
with tempfile.TemporaryDirectory() as tmp:
    db = os.path.join(tmp, "iVendMobileDemo.sqlite")
    con = sqlite3.connect(db)
    with open(sql, encoding="utf-8") as f:
        con.executescript(f.read())
    con.commit()
    con.close()
    os.makedirs(os.path.dirname(out), exist_ok=True)
    with zipfile.ZipFile(out, "w", zipfile.ZIP_DEFLATED) as z:
        z.write(db, "iVendMobileDemo.sqlite")
