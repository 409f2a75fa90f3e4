#!/usr/bin/env python3
"""Android resource step of the Maven build (Maven has no Android plugin).

Unpacks each AAR that Maven resolved (target/aars-*.txt): its classes onto the class path
(target/classes, test-only AARs into target/test-classes), its res/ (with the fixes aapt1
needs) into target/aar/. Then Debian's aapt makes R for the app and the resource apk that
Robolectric reads, and each library's R class is written with the fields of its R.txt.
"""
import os, re, shutil, subprocess, zipfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
T = os.path.join(ROOT, "target")
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
APP = "com.melbedex.store"


def aars(name):
    text = open(os.path.join(T, name)).read().strip()
    return [p for p in text.split(os.pathsep) if p]


def fix_values(res):
    for d in os.listdir(res):
        if not d.startswith("values"):
            continue
        for f in os.listdir(os.path.join(res, d)):
            p = os.path.join(res, d, f)
            s = open(p, encoding="utf-8").read()
            t = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', s)
            t = re.sub(r'<attr format="[^"]*" name="(android:[^"]+)"', r'<attr name="\1"', t)
            t = re.sub(r'<attr name="(android:[^"]+)" format="[^"]*"', r'<attr name="\1"', t)
            if t != s:
                open(p, "w", encoding="utf-8").write(t)


def unpack(aar, classes):
    name = os.path.basename(aar)[:-4]
    out = os.path.join(T, "aar", name)
    if not os.path.isdir(out):
        with zipfile.ZipFile(aar) as z:
            z.extractall(out)
        if os.path.isdir(os.path.join(out, "res")):
            fix_values(os.path.join(out, "res"))
    jars = [os.path.join(out, "classes.jar")]
    libs = os.path.join(out, "libs")
    if os.path.isdir(libs):
        jars += [os.path.join(libs, j) for j in os.listdir(libs) if j.endswith(".jar")]
    for j in jars:
        if os.path.exists(j):
            with zipfile.ZipFile(j) as z:
                for e in z.namelist():
                    if not e.endswith("/") and not e.startswith("META-INF/"):
                        z.extract(e, classes)
    manifest = open(os.path.join(out, "AndroidManifest.xml"), encoding="utf-8").read()
    package = re.search(r'package="([^"]+)"', manifest).group(1)
    return out, package


def parse_r(java):
    """type -> {name: declaration text} from aapt's R.java."""
    types, cur = {}, None
    for m in re.finditer(r"public static final class (\w+) \{|public static final (int\[\]|int) (\w+)\s*=\s*([^;]*);", java):
        if m.group(1):
            cur = types.setdefault(m.group(1), {})
        else:
            cur[m.group(3)] = "public static %s %s = %s;" % (m.group(2), m.group(3), m.group(4).strip())
    return types


def library_r(package, rtxt, app_r, gen):
    wanted = {}
    for line in open(rtxt, encoding="utf-8"):
        parts = line.split()
        if len(parts) >= 3:
            wanted.setdefault(parts[1], []).append(parts[2])
    body = []
    for t, names in wanted.items():
        decls = [app_r.get(t, {}).get(n) for n in names]
        body.append("  public static final class %s {\n    %s\n  }" % (t, "\n    ".join(d for d in decls if d)))
    d = os.path.join(gen, *package.split("."))
    os.makedirs(d, exist_ok=True)
    open(os.path.join(d, "R.java"), "w").write("package %s;\npublic final class R {\n%s\n}\n" % (package, "\n".join(body)))


def main():
    classes = os.path.join(T, "classes")
    test_classes = os.path.join(T, "test-classes")
    main_aars = aars("aars-main.txt")
    test_aars = [a for a in aars("aars-test.txt") if a not in main_aars]
    libs = [unpack(a, classes) for a in main_aars]
    for a in test_aars:
        unpack(a, test_classes)
    gen = os.path.join(T, "generated-sources", "r")
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    manifest = os.path.join(ROOT, "src", "main", "AndroidManifest.xml")
    apk = os.path.join(T, "resources.ap_")
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "-M", manifest, "-I", FRAMEWORK,
           "-S", os.path.join(ROOT, "src", "main", "res")]
    for out, _ in libs:
        if os.path.isdir(os.path.join(out, "res")):
            cmd += ["-S", os.path.join(out, "res")]
    assets = os.path.join(ROOT, "src", "main", "assets")
    if os.path.isdir(assets):
        cmd += ["-A", assets]
    cmd += ["-J", gen, "-F", apk]
    subprocess.run(cmd, check=True)
    app_r = parse_r(open(os.path.join(gen, *APP.split("."), "R.java"), encoding="utf-8").read())
    for out, package in libs:
        rtxt = os.path.join(out, "R.txt")
        if os.path.exists(rtxt) and os.path.getsize(rtxt) > 0:
            library_r(package, rtxt, app_r, gen)
    cfg = os.path.join(test_classes, "com", "android", "tools")
    os.makedirs(cfg, exist_ok=True)
    with open(os.path.join(cfg, "test_config.properties"), "w") as f:
        f.write("android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=%s\n" % (manifest, apk, APP))


if __name__ == "__main__":
    main()
