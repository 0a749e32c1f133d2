/*
 * native-lib: the app's native part.
 *  - BringAndTApplication.init(Application): keeps a global reference to the application.
 *  - APIOperator.getOfflineHash(deviceId, command, secret): the offline door command code,
 *    HMAC-SHA256 with the secret as key over deviceId + command (the same code the server gives
 *    online).
 */
#include <jni.h>
#include <stdint.h>
#include <stdlib.h>
#include <string.h>

static jobject g_application;

static const uint32_t K[64] = {
    0x428a2f98, 0x71374491, 0xb5c0fbcf, 0xe9b5dba5, 0x3956c25b, 0x59f111f1, 0x923f82a4, 0xab1c5ed5,
    0xd807aa98, 0x12835b01, 0x243185be, 0x550c7dc3, 0x72be5d74, 0x80deb1fe, 0x9bdc06a7, 0xc19bf174,
    0xe49b69c1, 0xefbe4786, 0x0fc19dc6, 0x240ca1cc, 0x2de92c6f, 0x4a7484aa, 0x5cb0a9dc, 0x76f988da,
    0x983e5152, 0xa831c66d, 0xb00327c8, 0xbf597fc7, 0xc6e00bf3, 0xd5a79147, 0x06ca6351, 0x14292967,
    0x27b70a85, 0x2e1b2138, 0x4d2c6dfc, 0x53380d13, 0x650a7354, 0x766a0abb, 0x81c2c92e, 0x92722c85,
    0xa2bfe8a1, 0xa81a664b, 0xc24b8b70, 0xc76c51a3, 0xd192e819, 0xd6990624, 0xf40e3585, 0x106aa070,
    0x19a4c116, 0x1e376c08, 0x2748774c, 0x34b0bcb5, 0x391c0cb3, 0x4ed8aa4a, 0x5b9cca4f, 0x682e6ff3,
    0x748f82ee, 0x78a5636f, 0x84c87814, 0x8cc70208, 0x90befffa, 0xa4506ceb, 0xbef9a3f7, 0xc67178f2};

#define ROR(x, n) (((x) >> (n)) | ((x) << (32 - (n))))

static void sha256_block(uint32_t h[8], const uint8_t *p) {
    uint32_t w[64], a, b, c, d, e, f, g, k, t1, t2;
    int i;
    for (i = 0; i < 16; i++)
        w[i] = (uint32_t)p[4 * i] << 24 | (uint32_t)p[4 * i + 1] << 16 | (uint32_t)p[4 * i + 2] << 8 | p[4 * i + 3];
    for (i = 16; i < 64; i++)
        w[i] = w[i - 16] + (ROR(w[i - 15], 7) ^ ROR(w[i - 15], 18) ^ (w[i - 15] >> 3)) + w[i - 7]
             + (ROR(w[i - 2], 17) ^ ROR(w[i - 2], 19) ^ (w[i - 2] >> 10));
    a = h[0]; b = h[1]; c = h[2]; d = h[3]; e = h[4]; f = h[5]; g = h[6]; k = h[7];
    for (i = 0; i < 64; i++) {
        t1 = k + (ROR(e, 6) ^ ROR(e, 11) ^ ROR(e, 25)) + ((e & f) ^ (~e & g)) + K[i] + w[i];
        t2 = (ROR(a, 2) ^ ROR(a, 13) ^ ROR(a, 22)) + ((a & b) ^ (a & c) ^ (b & c));
        k = g; g = f; f = e; e = d + t1; d = c; c = b; b = a; a = t1 + t2;
    }
    h[0] += a; h[1] += b; h[2] += c; h[3] += d; h[4] += e; h[5] += f; h[6] += g; h[7] += k;
}

static void sha256(const uint8_t *msg, size_t len, uint8_t out[32]) {
    uint32_t h[8] = {0x6a09e667, 0xbb67ae85, 0x3c6ef372, 0xa54ff53a, 0x510e527f, 0x9b05688c, 0x1f83d9ab, 0x5be0cd19};
    uint8_t block[64];
    size_t i = 0, rest;
    uint64_t bits = (uint64_t)len * 8;
    for (; i + 64 <= len; i += 64) sha256_block(h, msg + i);
    rest = len - i;
    memset(block, 0, 64);
    memcpy(block, msg + i, rest);
    block[rest] = 0x80;
    if (rest >= 56) {
        sha256_block(h, block);
        memset(block, 0, 64);
    }
    for (i = 0; i < 8; i++) block[63 - i] = (uint8_t)(bits >> (8 * i));
    sha256_block(h, block);
    for (i = 0; i < 32; i++) out[i] = (uint8_t)(h[i / 4] >> (24 - 8 * (i % 4)));
}

static void hmac_sha256(const uint8_t *key, size_t key_len, const uint8_t *msg, size_t len, uint8_t out[32]) {
    uint8_t k[64], inner[32], *buf = malloc(64 + (len > 32 ? len : 32));
    size_t i;
    memset(k, 0, 64);
    if (key_len > 64) sha256(key, key_len, k);
    else memcpy(k, key, key_len);
    for (i = 0; i < 64; i++) buf[i] = k[i] ^ 0x36;
    memcpy(buf + 64, msg, len);
    sha256(buf, 64 + len, inner);
    for (i = 0; i < 64; i++) buf[i] = k[i] ^ 0x5c;
    memcpy(buf + 64, inner, 32);
    sha256(buf, 64 + 32, out);
    free(buf);
}

JNIEXPORT void JNICALL
Java_com_solrolio_bringnt_Application_BringAndTApplication_init(JNIEnv *env, jobject thiz, jobject application) {
    if (g_application != NULL) (*env)->DeleteGlobalRef(env, g_application);
    g_application = application == NULL ? NULL : (*env)->NewGlobalRef(env, application);
}

JNIEXPORT jbyteArray JNICALL
Java_com_solrolio_bringnt_Manager_APIOperator_getOfflineHash(JNIEnv *env, jobject thiz, jstring deviceId,
                                                             jstring command, jstring secret) {
    jstring parts[3] = {deviceId, command, secret};
    const char *s[3];
    size_t n0, n1;
    uint8_t digest[32];
    char *msg;
    jbyteArray result;
    int i;
    for (i = 0; i < 3; i++) s[i] = parts[i] == NULL ? "" : (*env)->GetStringUTFChars(env, parts[i], NULL);
    n0 = strlen(s[0]);
    n1 = strlen(s[1]);
    msg = malloc(n0 + n1 + 1);
    memcpy(msg, s[0], n0);
    memcpy(msg + n0, s[1], n1);
    hmac_sha256((const uint8_t *)s[2], strlen(s[2]), (const uint8_t *)msg, n0 + n1, digest);
    free(msg);
    for (i = 0; i < 3; i++)
        if (parts[i] != NULL) (*env)->ReleaseStringUTFChars(env, parts[i], s[i]);
    result = (*env)->NewByteArray(env, 32);
    (*env)->SetByteArrayRegion(env, result, 0, 32, (const jbyte *)digest);
    return result;
}
