#!/usr/bin/env python3
"""Unpacks the AARs that Maven copied to target/aars, puts their classes into target/classes,
and runs Debian's aapt (v1) over the app's manifest and res/ with every AAR's res/: it writes R
for the app and each library package to target/generated-sources/r and the resource APK that
Robolectric reads to target/resources.ap_. Usage: aapt_build.py TARGET_DIR FRAMEWORK_RES_APK"""
import fcntl, glob, os, re, shutil, subprocess, sys, zipfile

target, framework = sys.argv[1], sys.argv[2]
base = os.path.dirname(os.path.abspath(target))
manifest = os.path.join(base, "src/main/AndroidManifest.xml")
app_res = os.path.join(base, "src/main/res")
gen = os.path.join(target, "generated-sources/r")
apk = os.path.join(target, "resources.ap_")
classes = os.path.join(target, "classes")
unpacked = os.path.join(target, "aar")
os.makedirs(target, exist_ok=True)
lock = open(os.path.join(target, ".aapt.lock"), "w")
fcntl.flock(lock, fcntl.LOCK_EX)
aars = sorted(glob.glob(os.path.join(target, "aars/*.aar")))

def newest(paths):
    stamp = 0
    for p in paths:
        for root, _, files in os.walk(p) if os.path.isdir(p) else [(os.path.dirname(p), [], [os.path.basename(p)])]:
            for f in files:
                stamp = max(stamp, os.path.getmtime(os.path.join(root, f)))
    return stamp

inputs = [manifest, app_res, os.path.abspath(__file__)] + aars
if os.path.exists(apk) and os.path.isdir(gen) and os.path.exists(os.path.join(classes, "androidx")) \
        and os.path.getmtime(apk) >= newest(inputs):
    sys.exit(0)

# Rewrites for what aapt v1 cannot read in the libraries' resources.
VALUE_FIXES = [
    (re.compile(r'<id name="([^"]+)"\s*/>'), r'<item type="id" name="\1"/>'),
    (re.compile(r'<id name="([^"]+)"\s*>\s*</id>'), r'<item type="id" name="\1"/>'),
    (re.compile(r'(<attr name="android:[^"]+")\s+format="[^"]*"'), r'\1'),
    (re.compile(r'<attr format="[^"]*" (name="android:[^"]+")'), r'<attr \1'),
    (re.compile(r'<attr name="android:lStar"\s*/>'), r'<attr name="android_lStar" format="float"/>'),
    (re.compile(r'<dimen name="([^"]+)">(-?[0-9.]+%)</dimen>'), r'<item name="\1" type="fraction">\2</item>'),
]
FILE_FIXES = [
    (re.compile(r'"@id/'), '"@+id/'),
    (re.compile(r'\s+android:lStar="[^"]*"'), ''),
]

shutil.rmtree(unpacked, ignore_errors=True)
shutil.rmtree(gen, ignore_errors=True)
os.makedirs(gen)
os.makedirs(classes, exist_ok=True)
res_dirs, packages = [], []
for aar in aars:
    dest = os.path.join(unpacked, os.path.basename(aar)[:-4])
    with zipfile.ZipFile(aar) as z:
        z.extractall(dest)
    for jar in [os.path.join(dest, "classes.jar")] + glob.glob(os.path.join(dest, "libs/*.jar")):
        if os.path.exists(jar):
            with zipfile.ZipFile(jar) as j:
                for name in j.namelist():
                    if name.endswith(".class") and not name.startswith("META-INF/") and name != "module-info.class":
                        j.extract(name, classes)
    res = os.path.join(dest, "res")
    if not os.path.isdir(res) or not os.listdir(res):
        continue
    for folder in os.listdir(res):
        if re.search(r"-v3[1-5]\b", folder):
            shutil.rmtree(os.path.join(res, folder))
            continue
        for f in glob.glob(os.path.join(res, folder, "*.xml")):
            text = original = open(f, encoding="utf-8").read()
            for pattern, repl in (VALUE_FIXES if folder.startswith("values") else FILE_FIXES):
                text = pattern.sub(repl, text)
            for name in re.findall(r'<item name="([^"]+)" type="fraction">', text):
                text = text.replace("@dimen/" + name + "<", "@fraction/" + name + "<")
            if text != original:
                open(f, "w", encoding="utf-8").write(text)
    res_dirs.append(res)
    package = re.search(r'package="([^"]+)"', open(os.path.join(dest, "AndroidManifest.xml")).read()).group(1)
    if package != "androidx.cardview" and package not in packages:
        packages.append(package)

cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "-M", manifest, "-I", framework, "-S", app_res]
for res in res_dirs:
    cmd += ["-S", res]
assets = os.path.join(base, "src/main/assets")
if os.path.isdir(assets):
    cmd += ["-A", assets]
cmd += ["--extra-packages", ":".join(packages), "-J", gen, "-F", apk]
subprocess.run(cmd, check=True)
