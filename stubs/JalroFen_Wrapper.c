/*
 * Stand-in for the native reader library JalroFen_Wrapper and the RFID reader devices it drives.
 * No device is used: the folder named by the environment variable RFID_FIELD holds one text file
 * per reader, named by the INTERFACE value of its connection string followed by its PORT value
 * (USB, COM1, ...). Each line of it is one transponder in that reader's field:
 *   UID;kind;institution ID;checked out
 * kind being blank, item or user, and checked out 0 or 1. Only the natives that this program
 * calls are here.
 */
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include "jalrofen_JalroFen.h"

#define MAX_READERS 8
#define MAX_TRANSPONDERS 64
#define FIELD_LEN 64
#define LINE_LEN 512

typedef struct {
	char uid[FIELD_LEN];
	char kind[FIELD_LEN];
	char institution[FIELD_LEN];
	int checked_out;
} Transponder;

/* The handle of a reader is its index here; tags is the reader's copy of its last inventory. */
typedef struct {
	char name[FIELD_LEN];
	int open;
	int count;
	Transponder tags[MAX_TRANSPONDERS];
} Reader;

static Reader readers[MAX_READERS];
static int selected = -1;

static int reader_path(const char *name, char *path, size_t len)
{
	const char *field = getenv("RFID_FIELD");
	if (field == NULL || *field == '\0') return 0;
	return snprintf(path, len, "%s/%s", field, name) < (int) len;
}

/* Splits one line of a reader file; gives 0 for a line without a UID. */
static int parse_line(char *line, Transponder *t)
{
	char *field[4] = { "", "", "", "" };
	int n = 1;
	char *p;

	line[strcspn(line, "\r\n")] = '\0';
	field[0] = line;
	for (p = line; *p && n < 4; p++) {
		if (*p == ';') {
			*p = '\0';
			field[n++] = p + 1;
		}
	}
	snprintf(t->uid, FIELD_LEN, "%s", field[0]);
	snprintf(t->kind, FIELD_LEN, "%s", field[1]);
	snprintf(t->institution, FIELD_LEN, "%s", field[2]);
	t->checked_out = atoi(field[3]) != 0;
	return t->uid[0] != '\0';
}

/* Opens the reader whose file is there, reusing its handle when it was opened before. */
static int open_reader(const char *name)
{
	char path[LINE_LEN];
	FILE *f;
	int h, free_slot = -1;

	if (!reader_path(name, path, sizeof path) || (f = fopen(path, "r")) == NULL) return -1;
	fclose(f);
	for (h = 0; h < MAX_READERS; h++) {
		if (strcmp(readers[h].name, name) == 0) break;
		if (free_slot < 0 && readers[h].name[0] == '\0') free_slot = h;
	}
	if (h == MAX_READERS) {
		if (free_slot < 0) return -1;
		h = free_slot;
		snprintf(readers[h].name, FIELD_LEN, "%s", name);
	}
	readers[h].open = 1;
	readers[h].count = 0;
	return h;
}

static Reader *current(void)
{
	return selected >= 0 && readers[selected].open ? &readers[selected] : NULL;
}

static Transponder *tag(int idx)
{
	Reader *r = current();
	return r != NULL && idx >= 0 && idx < r->count ? &r->tags[idx] : NULL;
}

static jint init_tag(jint idx, const char *kind)
{
	Transponder *t = tag(idx);
	if (t == NULL) return 1;
	snprintf(t->kind, FIELD_LEN, "%s", kind);
	t->institution[0] = '\0';
	t->checked_out = 0;
	return 0;
}

JNIEXPORT jstring JNICALL Java_jalrofen_JalroFen_bibVersion(JNIEnv *env, jobject self)
{
	return (*env)->NewStringUTF(env, "JalroFen_Wrapper stand-in 1.0 (simulated readers, no device)");
}

JNIEXPORT jint JNICALL Java_jalrofen_JalroFen_bibOpenReader(JNIEnv *env, jobject self)
{
	int h = open_reader("USB");
	if (h < 0) return 1;
	selected = h;
	return 0;
}

JNIEXPORT jint JNICALL Java_jalrofen_JalroFen_bibOpenReaderMulti(JNIEnv *env, jobject self, jstring connStr)
{
	char conn[LINE_LEN], name[FIELD_LEN];
	const char *interface = "", *port = "";
	const char *chars;
	char *pair;

	if (connStr == NULL) return -1;
	chars = (*env)->GetStringUTFChars(env, connStr, NULL);
	snprintf(conn, sizeof conn, "%s", chars);
	(*env)->ReleaseStringUTFChars(env, connStr, chars);
	for (pair = strtok(conn, "|"); pair != NULL; pair = strtok(NULL, "|")) {
		if (strncmp(pair, "INTERFACE=", 10) == 0) interface = pair + 10;
		else if (strncmp(pair, "PORT=", 5) == 0) port = pair + 5;
	}
	if (*interface == '\0') return -1;
	snprintf(name, sizeof name, "%s%s", interface, port);
	return open_reader(name);
}

JNIEXPORT jint JNICALL Java_jalrofen_JalroFen_bibSelectReader(JNIEnv *env, jobject self, jint idx)
{
	if (idx < 0 || idx >= MAX_READERS || !readers[idx].open) return 1;
	selected = idx;
	return 0;
}

JNIEXPORT jint JNICALL Java_jalrofen_JalroFen_bibCloseReader(JNIEnv *env, jobject self)
{
	Reader *r = current();
	if (r == NULL) return 1;
	r->open = 0;
	r->count = 0;
	selected = -1;
	return 0;
}

/* -1: no reader is open, -2: the reader's file can no longer be read. */
JNIEXPORT jint JNICALL Java_jalrofen_JalroFen_bibInventory(JNIEnv *env, jobject self)
{
	Reader *r = current();
	char path[LINE_LEN], line[LINE_LEN];
	FILE *f;

	if (r == NULL) return -1;
	r->count = 0;
	if (!reader_path(r->name, path, sizeof path) || (f = fopen(path, "r")) == NULL) return -2;
	while (r->count < MAX_TRANSPONDERS && fgets(line, sizeof line, f) != NULL) {
		if (parse_line(line, &r->tags[r->count])) r->count++;
	}
	fclose(f);
	return r->count;
}

JNIEXPORT jobject JNICALL Java_jalrofen_JalroFen_bibGetTransponderUID(JNIEnv *env, jobject self, jint idx)
{
	jclass cls = (*env)->FindClass(env, "jalrofen/ResultObject");
	jobject res = (*env)->NewObject(env, cls, (*env)->GetMethodID(env, cls, "<init>", "()V"));
	Transponder *t = tag(idx);

	(*env)->CallVoidMethod(env, res, (*env)->GetMethodID(env, cls, "setResultCode", "(I)V"), t ? 0 : 1);
	if (t != NULL) {
		(*env)->CallVoidMethod(env, res, (*env)->GetMethodID(env, cls, "setResultData", "(Ljava/lang/String;)V"),
				(*env)->NewStringUTF(env, t->uid));
	}
	return res;
}

JNIEXPORT jint JNICALL Java_jalrofen_JalroFen_bibGetIsItemLabel(JNIEnv *env, jobject self, jint idx)
{
	Transponder *t = tag(idx);
	if (t == NULL) return -1;
	return strcmp(t->kind, "item") == 0;
}

JNIEXPORT jint JNICALL Java_jalrofen_JalroFen_bibInitItemLabel(JNIEnv *env, jobject self, jint idx)
{
	return init_tag(idx, "item");
}

JNIEXPORT jint JNICALL Java_jalrofen_JalroFen_bibInitUserCard(JNIEnv *env, jobject self, jint idx)
{
	return init_tag(idx, "user");
}

JNIEXPORT jint JNICALL Java_jalrofen_JalroFen_bibSetLibraryInstitutionID(JNIEnv *env, jobject self, jint idx, jstring id)
{
	Transponder *t = tag(idx);
	const char *chars;
	int rc = 1;

	if (t == NULL || id == NULL) return 1;
	chars = (*env)->GetStringUTFChars(env, id, NULL);
	/* the value must fit the transponder and the one-line record */
	if (strlen(chars) < FIELD_LEN && strpbrk(chars, ";\r\n") == NULL) {
		snprintf(t->institution, FIELD_LEN, "%s", chars);
		rc = 0;
	}
	(*env)->ReleaseStringUTFChars(env, id, chars);
	return rc;
}

JNIEXPORT jint JNICALL Java_jalrofen_JalroFen_bibSetItemCheckedOut(JNIEnv *env, jobject self, jint idx, jint checkedOut)
{
	Transponder *t = tag(idx);
	if (t == NULL) return 1;
	t->checked_out = checkedOut != 0;
	return 0;
}

/* Writes the reader's copy of one transponder back to its line of the reader's file. */
JNIEXPORT jint JNICALL Java_jalrofen_JalroFen_bibWriteChangedPages(JNIEnv *env, jobject self, jint idx)
{
	Transponder *t = tag(idx);
	Transponder read;
	char path[LINE_LEN], tmp[LINE_LEN + 4], line[LINE_LEN], copy[LINE_LEN];
	FILE *in, *out;
	int found = 0;

	if (t == NULL || !reader_path(current()->name, path, sizeof path)) return 1;
	snprintf(tmp, sizeof tmp, "%s.tmp", path);
	if ((in = fopen(path, "r")) == NULL) return 1;
	if ((out = fopen(tmp, "w")) == NULL) {
		fclose(in);
		return 1;
	}
	while (fgets(line, sizeof line, in) != NULL) {
		memcpy(copy, line, sizeof line);
		if (!found && parse_line(copy, &read) && strcmp(read.uid, t->uid) == 0) {
			fprintf(out, "%s;%s;%s;%d\n", t->uid, t->kind, t->institution, t->checked_out);
			found = 1;
		} else {
			line[strcspn(line, "\r\n")] = '\0';
			fprintf(out, "%s\n", line);
		}
	}
	fclose(in);
	if (fclose(out) != 0 || !found) {
		remove(tmp);
		return 1;
	}
	return rename(tmp, path) != 0;
}
