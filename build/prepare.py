#!/usr/bin/env python3
"""Lays the build's inputs under target/ (run by Maven at generate-sources).

1. Copies src/main/java and stubs/java to target/src, less what build/excluded/*.txt lists
   (one pattern a line, relative to src/main/java: a folder ends in '/', else a file or glob;
   a line '+pattern', for an untracked local-*.txt, takes matching files back in to try them).
2. Unpacks each AAR (copied by maven-dependency-plugin to target/aar-files) to target/aars, and
   its classes.jar and libs/*.jar into target/classes, so that javac and kotlinc see them.
3. Runs Debian's aapt over src/main/res and the AARs' res against framework-res.apk: R.java for
   the app and every package that the code imports R from (same ids), into target/src, and
   target/resources.ap_ for Robolectric, named in com/android/tools/test_config.properties.
"""
import fnmatch, glob, os, re, shutil, subprocess, sys, zipfile
import xml.etree.ElementTree as ET

BASE = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
TARGET = os.path.join(BASE, "target")
SRC = os.path.join(BASE, "src", "main", "java")
STUBS = os.path.join(BASE, "stubs", "java")
OUT_SRC = os.path.join(TARGET, "src")
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
# Packages whose R the first commit imports; the four R.java files in the tree stay as they are.
R_PACKAGES = """com.belrelia.sdk.ui com.belrelia.sdk.ui.base com.belrelia.sdk.core com.rendarex.sdk
com.rendarex.data com.rendarex.common com.rendarex.vote com.belravel.nba.mobileapp
com.belravel.common.android com.belravel.fa.totar com.valrorio.meridian com.alletec.doris.ui
com.telrorix.shield.downloads co.uk.dranotix.ticketmastersdk butterknife com.facebook com.belravel.vrplayer""".split()


def excluded_patterns():
    pats = []
    for f in sorted(glob.glob(os.path.join(BASE, "build", "excluded", "*.txt"))):
        for line in open(f, encoding="utf-8"):
            line = line.split("#", 1)[0].strip()
            if line:
                pats.append(line)
    return pats


def is_excluded(rel, pats):
    if any(p.startswith("+") and matches(rel, p[1:]) for p in pats):
        return False
    return any(not p.startswith("+") and matches(rel, p) for p in pats)


def matches(rel, p):
    return rel.startswith(p) if p.endswith("/") else fnmatch.fnmatch(rel, p)


def copy_sources():
    pats = excluded_patterns()
    shutil.rmtree(OUT_SRC, ignore_errors=True)
    os.makedirs(OUT_SRC)
    count = 0
    for root, rel_filter in ((SRC, True), (STUBS, False)):
        if not os.path.isdir(root):
            continue
        for d, _, files in os.walk(root):
            for name in files:
                if not name.endswith((".java", ".kt")):
                    continue
                path = os.path.join(d, name)
                rel = os.path.relpath(path, root)
                if rel_filter and is_excluded(rel, pats):
                    continue
                dest = os.path.join(OUT_SRC, rel)
                os.makedirs(os.path.dirname(dest), exist_ok=True)
                shutil.copy2(path, dest)
                count += 1
    print(f"prepare: {count} sources in target/src")


def unpack_aars():
    for aar in glob.glob(os.path.join(TARGET, "aar-files", "*.aar")):
        dest = os.path.join(TARGET, "aars", os.path.basename(aar)[:-4])
        if os.path.isdir(dest) and os.path.getmtime(dest) >= os.path.getmtime(aar):
            continue
        shutil.rmtree(dest, ignore_errors=True)
        # The old support library's resources repeat androidx.core's (aapt refuses the pair): its classes only.
        classes_only = os.path.basename(aar).startswith("com.android.support.")
        with zipfile.ZipFile(aar) as z:
            for n in z.namelist():
                if classes_only and n.startswith("res/"):
                    continue
                if n in ("classes.jar", "AndroidManifest.xml") or n.startswith(("res/", "libs/")) and n.endswith((".jar", ".xml", ".png", ".jpg", ".9.png", ".webp", ".ttf", ".otf")) or n.startswith("res/raw/"):
                    z.extract(n, dest)
        os.makedirs(dest, exist_ok=True)
        for values in glob.glob(os.path.join(dest, "res", "values*", "*.xml")):
            fit_for_aapt(values)
        for layout in glob.glob(os.path.join(dest, "res", "layout*", "*.xml")):
            text = open(layout, encoding="utf-8").read()
            if '"@id/' in text:  # aapt (v1) wants @+id for an id that the layout defines further on
                open(layout, "w", encoding="utf-8").write(text.replace('"@id/', '"@+id/'))


def fit_for_aapt(path):
    """Rewrites what aapt2 accepts and Debian's aapt (v1) does not, in an AAR's values file:
    <id name=.../> tags, <overlayable> blocks, an attribute named twice in one styleable, a format given to an android: attribute."""
    tree = ET.parse(path)
    root = tree.getroot()
    changed = False
    for e in list(root):
        if e.tag == "id":
            e.tag, changed = "item", True
            e.set("type", "id")
        elif e.tag in ("overlayable", "macro"):
            root.remove(e)
            changed = True
        elif e.tag == "declare-styleable":
            seen = set()
            for a in list(e):
                if a.tag == "attr":
                    if a.get("name") in seen:
                        e.remove(a)
                        changed = True
                    seen.add(a.get("name"))
                    if a.get("name", "").startswith("android:") and "format" in a.attrib:
                        del a.attrib["format"]
                        changed = True
    if changed:
        tree.write(path, encoding="utf-8", xml_declaration=True)


def unpack_aar_classes():
    unpack_aars()
    classes = os.path.join(TARGET, "classes")
    os.makedirs(classes, exist_ok=True)
    stamp_dir = os.path.join(TARGET, "aar-stamps")
    os.makedirs(stamp_dir, exist_ok=True)
    for jar in sorted(glob.glob(os.path.join(TARGET, "aars", "*", "classes.jar")) +
                      glob.glob(os.path.join(TARGET, "aars", "*", "libs", "*.jar"))):
        key = os.path.relpath(jar, TARGET).replace(os.sep, "_")
        stamp = os.path.join(stamp_dir, key)
        if os.path.exists(stamp) and os.path.getmtime(stamp) >= os.path.getmtime(jar):
            continue
        with zipfile.ZipFile(jar) as z:
            for n in z.namelist():
                if n.endswith("/") or n.startswith("META-INF/") and not n.endswith(".kotlin_module"):
                    continue
                z.extract(n, classes)
        open(stamp, "w").close()


def reads_own_r(aar, pkg):
    """Whether the AAR's classes name its package's R (a library's R is written by the app)."""
    needle = re.compile(re.escape(pkg.replace(".", "/") + "/R").encode() + rb"(?![A-Za-z0-9_/])")
    for jar in [os.path.join(aar, "classes.jar")] + glob.glob(os.path.join(aar, "libs", "*.jar")):
        if os.path.exists(jar):
            with zipfile.ZipFile(jar) as z:
                if any(needle.search(z.read(n)) for n in z.namelist() if n.endswith(".class")):
                    return True
    return False


def aar_packages_and_res():
    """The AARs' packages that need an R (those with resources, or whose classes read their R;
    each R is a copy of all the ids, and javac's memory grows with each) and their res folders."""
    pkgs, res = [], []
    for aar in sorted(glob.glob(os.path.join(TARGET, "aars", "*"))):
        r = os.path.join(aar, "res")
        has_res = os.path.isdir(r) and any(os.scandir(r))
        if has_res:
            res.append(r)
        man = os.path.join(aar, "AndroidManifest.xml")
        if os.path.exists(man):
            m = re.search(r'package="([^"]+)"', open(man, encoding="utf-8").read())
            if m and (has_res or reads_own_r(aar, m.group(1))):
                pkgs.append(m.group(1))
    return pkgs, res


def run_aapt():
    manifest = os.path.join(BASE, "src", "main", "AndroidManifest.xml")
    pkgs, res = aar_packages_and_res()
    app_pkg = re.search(r'package="([^"]+)"', open(manifest, encoding="utf-8").read()).group(1)
    extra = sorted(set(R_PACKAGES + pkgs) - {app_pkg})
    apk = os.path.join(TARGET, "resources.ap_")
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
           "-M", manifest, "-I", FRAMEWORK, "-J", OUT_SRC, "-F", apk,
           "--extra-packages", ":".join(extra), "-S", os.path.join(BASE, "src", "main", "res")]
    for r in res:
        cmd += ["-S", r]
    assets = os.path.join(BASE, "src", "main", "assets")
    if os.path.isdir(assets):
        cmd += ["-A", assets]
    subprocess.run(cmd, check=True)
    tools = os.path.join(TARGET, "test-classes", "com", "android", "tools")
    os.makedirs(tools, exist_ok=True)
    with open(os.path.join(tools, "test_config.properties"), "w") as f:
        f.write(f"android_merged_manifest={manifest}\n")
        f.write(f"android_merged_assets={assets}\n")
        f.write(f"android_resource_apk={apk}\n")
        f.write(f"android_custom_package={app_pkg}\n")


if __name__ == "__main__":
    copy_sources()
    unpack_aar_classes()
    run_aapt()
