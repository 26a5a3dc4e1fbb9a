#!/usr/bin/env python3
"""Writes src/main/assets/eggnet.bin, the weights of EggDetector's network, set by hand (no
training) so that it is a plain light-blob detector: brightness, averaged down to 1/8, centre
minus surround at egg scale as the logit, one fixed egg size.
Run from the checkout: python3 tools/eggnet.py"""
import math
import struct

DARK, LIGHT = 0.25, 0.6  # brightness (0..1): ground up to DARK, egg from LIGHT on
CENTRE, SURROUND = 1.5, 4.0  # Gaussian sigmas of the two blurs at 1/8, in cells of 8 px
GAIN, BIAS = 50.0, -4.0      # logit = GAIN * (centre - surround) + BIAS, in brightness
EGG = 8.0             # egg width and height in cells (64 px at the 384 px input)


def conv(cout, cin, k, w=None, b=None):
    return cout, cin, k, w or [0.0] * (cout * cin * k * k), b or [0.0] * cout


def gauss(sigma, r):
    g = [math.exp(-x * x / (2 * sigma * sigma)) for x in range(-r, r + 1)]
    s = sum(g) ** 2
    return [a * b / s for a in g for b in g]


tent = [a * b / 16 for a in (1, 2, 1) for b in (1, 2, 1)]
zero = conv(1, 1, 1)
r = math.ceil(2.5 * SURROUND)
layers = (
    # 0: stride-2 conv, RGB (each -0.5..0.5) to how far the brightness falls short of LIGHT and of
    # DARK, so that the zero padding of every layer stands for light
    [conv(2, 3, 3, [-v / 3 for v in tent] * 6, [LIGHT - 0.5, DARK - 0.5])]
    # 1-8: 1/4 and 1/8 by averaging stride-2 depthwise convs, the first pointwise conv keeps the
    # shortfall between 0 and LIGHT - DARK; the stride-1 blocks pass it on
    + [conv(2, 1, 3, tent * 2), conv(1, 2, 1, [1.0, -1.0]), zero, zero]
    + [conv(1, 1, 3, tent), conv(1, 1, 1, [1.0]), zero, zero]
    # 9-24: the 1/16 and 1/32 stages and both merges add nothing
    + [zero] * 16
    # 25-28: centre and surround blur, then passed on
    + [conv(2, 1, 2 * r + 1, gauss(CENTRE, r) + gauss(SURROUND, r)), conv(2, 2, 1, [1.0, 0.0, 0.0, 1.0]),
       conv(2, 1, 1), conv(2, 2, 1)]
    # 29: head: logit, ln width, ln height
    + [conv(3, 2, 1, [-GAIN, GAIN, 0, 0, 0, 0], [BIAS, math.log(EGG), math.log(EGG)])]
)
with open("src/main/assets/eggnet.bin", "wb") as f:
    f.write(b"EGGN" + struct.pack("<ii", 1, len(layers)))
    for cout, cin, k, w, b in layers:
        f.write(struct.pack("<4i", cout, cin, k, k))
        f.write(struct.pack(f"<{len(w) + len(b)}e", *w, *b))
