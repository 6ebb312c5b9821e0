#!/usr/bin/env python3
"""Rewrites the AAR section of pom.xml from build/aars.txt (a developer's tool, not run by the build).

Android libraries name their AAR dependencies without <type>aar</type>, which Maven then looks for
as jars. So each library in build/aars.txt and everything it needs is resolved here from the
registry's POMs (the newest version asked for wins; a line of aars.txt pins its version) and written
flat between the markers in pom.xml, each with its dependencies excluded. Libraries that the
hand-written part of the pom already names are left to it.
Usage: MAVEN_REPO_URL=<the registry> python3 build/aars.py
"""
import functools, os, re, sys, urllib.request, xml.etree.ElementTree as ET

BASE = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
REPO = os.environ["MAVEN_REPO_URL"]  # the Maven registry's address, as Maven itself is set up
NS = "{http://maven.apache.org/POM/4.0.0}"
# The old support library duplicates androidx; only these of it are needed (exifinterface and
# annotations by Picasso; support-fragment, no resources, because Facebook's LoginManager names its
# Fragment in an overload that javac must resolve; support-core-utils, whose LocalBroadcastManager
# the Facebook SDK uses when the application starts it; support-compat and the arch lifecycle, under
# the support FragmentActivity that the SDK's login screen, FacebookActivity, extends).
SKIP = ("com.android.support:", "android.arch.")
KEEP = {"com.android.support:exifinterface", "com.android.support:support-annotations",
        "com.android.support:support-fragment", "com.android.support:support-core-utils",
        "com.android.support:support-compat", "android.arch.lifecycle:runtime",
        "android.arch.lifecycle:common", "android.arch.core:common"}
BEGIN, END = "<!-- aars: begin (build/aars.py writes this part) -->", "<!-- aars: end -->"


@functools.lru_cache(None)
def pom(g, a, v):
    url = f"{REPO}/{g.replace('.', '/')}/{a}/{v}/{a}-{v}.pom"
    try:
        root = ET.fromstring(urllib.request.urlopen(url, timeout=60).read())
    except Exception:
        print("not served:", g, a, v, file=sys.stderr)
        return None
    text = lambda e, n: (e.find(NS + n).text or "").strip() if e.find(NS + n) is not None else ""
    deps = []
    for d in root.findall(f"{NS}dependencies/{NS}dependency"):
        if (text(d, "scope") or "compile") in ("compile", "runtime") and text(d, "optional") != "true":
            dv = text(d, "version").strip("[]").split(",")[0]
            if dv and "$" not in dv:
                deps.append((text(d, "groupId"), text(d, "artifactId"), dv))
    return text(root, "packaging") or "jar", deps


def key(v):
    return [(0, int(x), "") if x.isdigit() else (1, 0, x) for x in re.split(r"[.\-]", v)]


def resolve(roots):
    pinned = {(g, a): v for g, a, v in roots}
    best, changed = {}, True
    while changed:
        changed, nodes, seen, stack = False, {}, set(), list(roots)
        while stack:
            g, a, v = stack.pop()
            v = pinned.get((g, a)) or max(v, best.get((g, a), v), key=key)
            if (g, a, v) in seen or (f"{g}:{a}:".startswith(SKIP) and f"{g}:{a}" not in KEEP):
                continue
            seen.add((g, a, v))
            p = pom(g, a, v)
            if p is None:
                continue
            nodes[(g, a)] = (v, p[0])
            for dg, da, dv in p[1]:
                if (dg, da) not in pinned and ((dg, da) not in best or key(dv) > key(best[(dg, da)])):
                    best[(dg, da)], changed = dv, True
                stack.append((dg, da, dv))
    return nodes


def main():
    roots = [tuple(l.split()[0].split(":")) for l in open(os.path.join(BASE, "build", "aars.txt"))
             if l.strip() and not l.startswith("#")]
    pom_path = os.path.join(BASE, "pom.xml")
    text = open(pom_path, encoding="utf-8").read()
    head, rest = text.split(BEGIN)
    _, tail = rest.split(END)
    named = set(re.findall(r"<groupId>([^<]+)</groupId><artifactId>([^<]+)</artifactId>", head + tail))
    lines = []
    for (g, a), (v, pack) in sorted(resolve(roots).items()):
        if (g, a) in named or g == "org.robolectric":
            continue
        t = "<type>aar</type>" if pack == "aar" else ""
        lines.append(f"        <dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version>{t}"
                     "<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>")
    open(pom_path, "w", encoding="utf-8").write(head + BEGIN + "\n" + "\n".join(lines) + "\n        " + END + tail)
    print(f"aars: {len(lines)} libraries written to pom.xml")


if __name__ == "__main__":
    main()
