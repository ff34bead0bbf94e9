#!/usr/bin/env python3
"""aapt step of the Maven build (exec-maven-plugin, generate-sources).

Usage: android_resources.py TARGET_DIR CLASSPATH
Merges src/main/res with the res/ of every AAR on CLASSPATH (unpacked by the AAR extension beside
its classes-all.jar), links them with Debian's aapt against framework-res.apk into
TARGET/resources.ap_, writes one R.java per library package with resources into
TARGET/generated-sources/r (the app's own R.java is checked in, pinned by res/values/public.xml),
the manifest Robolectric reads (the app's, plus the activities that the libraries declare, such as
ComponentActivity for createComposeRule; libraries' providers are left out; attributes newer than
API 29 dropped) and
TARGET/test-classes/com/android/tools/test_config.properties for Robolectric.
"""
import hashlib, os, re, shutil, subprocess, sys
from pathlib import Path

APP_PACKAGE = "com.dordemex"
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
ROOT = Path(__file__).resolve().parent.parent
RES, MANIFEST = ROOT / "src/main/res", ROOT / "src/main/AndroidManifest.xml"


def main(target, classpath):
    target = Path(target)
    libs = [Path(j).parent for j in classpath.split(os.pathsep) if j.endswith("-aar/classes-all.jar")]
    libs = [d for d in libs if (d / "res").is_dir() or (d / "R.txt").is_file()]
    mine = sorted(p for p in list(RES.rglob("*")) + [MANIFEST, Path(__file__)] if p.is_file())
    stamp = hashlib.sha256("\n".join([classpath] + [f"{p}:{p.stat().st_mtime_ns}" for p in mine]).encode()).hexdigest()
    gen, apk = target / "generated-sources/r", target / "resources.ap_"
    merged = target / "android/AndroidManifest.xml"
    config = target / "test-classes/com/android/tools/test_config.properties"
    stamp_file = target / "android/stamp"
    if stamp_file.is_file() and stamp_file.read_text() == stamp and apk.is_file() and config.is_file():
        return
    shutil.rmtree(target / "android", ignore_errors=True)
    shutil.rmtree(gen, ignore_errors=True)
    gen.mkdir(parents=True)
    res_dirs, packages, activities = [RES], set(), {}
    for n, lib in enumerate(libs):
        text = (lib / "AndroidManifest.xml").read_text(encoding="utf-8")
        package = re.search(r'package="([^"]+)"', text).group(1)
        for m in re.finditer(r"<activity\b[^>]*?/>|<activity\b.*?</activity>", text, re.S):
            name = re.search(r'android:name="([^"]+)"', m.group(0)).group(1)
            activities.setdefault(name, m.group(0))
        if (lib / "R.txt").is_file() and (lib / "R.txt").stat().st_size > 0:
            packages.add(package)
        if (lib / "res").is_dir() and any((lib / "res").iterdir()):
            res_dirs.append(copy_res(lib / "res", target / "android/res" / f"{n:03d}-{lib.name}"))
    packages.discard(APP_PACKAGE)
    app = MANIFEST.read_text(encoding="utf-8")
    extra = "".join(f"\n        {a}" for name, a in sorted(activities.items()) if f'"{name}"' not in app)
    # attributes and values newer than the API 29 framework that aapt links against
    app = re.sub(r'\s+android:dataExtractionRules="[^"]*"', "", app)
    app = re.sub(r'\s+android:foregroundServiceType="microphone"', "", app)
    merged.parent.mkdir(parents=True, exist_ok=True)
    merged.write_text(app.replace("</application>", extra + "\n    </application>", 1), encoding="utf-8")
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
           "-M", str(merged), "-I", FRAMEWORK, "-J", str(gen), "-F", str(apk)]
    for d in res_dirs:
        cmd += ["-S", str(d)]
    if packages:
        cmd += ["--extra-packages", ":".join(sorted(packages))]
    subprocess.run(cmd, check=True)
    (gen / APP_PACKAGE.replace(".", "/") / "R.java").unlink()  # the checked-in R.java is the app's R
    config.parent.mkdir(parents=True, exist_ok=True)
    config.write_text(f"android_merged_manifest={merged}\nandroid_resource_apk={apk}\n"
                      f"android_custom_package={APP_PACKAGE}\n")
    stamp_file.write_text(stamp)


def copy_res(src, dst):
    """Copies an AAR's res/ with two edits for aapt v1 (API 29 framework)."""
    shutil.copytree(src, dst)
    for f in dst.glob("values*/*.xml"):
        t = f.read_text(encoding="utf-8")
        u = re.sub(r'<id name="([^"]+)"\s*/>', r'<item name="\1" type="id"/>', t)  # aapt2 form
        u = re.sub(r'<attr name="android:lStar"\s*/>', "", u)  # unknown before API 31
        if u != t:
            f.write_text(u, encoding="utf-8")
    return dst


if __name__ == "__main__":
    main(sys.argv[1], sys.argv[2])
