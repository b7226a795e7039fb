/*
 * Stand-in for the media-player control that WMPInJava hosted elsewhere (see wmp.h): it decodes,
 * plays and draws nothing. Opening a local file that exists counts as playing it; anything else,
 * a web address among them, since there is no network here, fails with a media error.
 */
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/stat.h>

#include "wmp.h"

struct wmp_player {
	wmp_callback callback;
	void *context;
	wmp_item media;
	wmp_item playlist;
	char *uiMode;
	int flags[WMP_FLAG_COUNT];
	int openState;
	int playState;
	char *status;
};

static char *copyText(const char *text)
{
	return strcpy(malloc(strlen(text) + 1), text);
}

static void setItem(wmp_item *item, const char *name, const char *url)
{
	char *newName = copyText(name);
	char *newUrl = copyText(url);

	free(item->name);
	free(item->url);
	item->name = newName;
	item->url = newUrl;
}

static void setOpenState(wmp_player *player, int state)
{
	player->openState = state;
	player->callback(player->context, WMP_EVENT_OPEN_STATE, state, NULL);
}

static void setPlayState(wmp_player *player, int state)
{
	player->playState = state;
	player->callback(player->context, WMP_EVENT_PLAY_STATE, state, NULL);
}

static void setStatus(wmp_player *player, const char *format, const char *url)
{
	size_t size = strlen(format) + strlen(url) + 1;

	free(player->status);
	player->status = malloc(size);
	snprintf(player->status, size, format, url);
	player->callback(player->context, WMP_EVENT_STATUS, 0, NULL);
}

/* Opens the current media's URL. */
static void openMedia(wmp_player *player)
{
	const char *url = player->media.url;
	struct stat info;

	if (*url == '\0') {
		wmp_close(player);
		return;
	}
	setOpenState(player, WMP_OPEN_MEDIA_OPENING);
	setStatus(player, "Opening %s", url);
	if (stat(url, &info) == 0 && S_ISREG(info.st_mode)) {
		setOpenState(player, WMP_OPEN_MEDIA_OPEN);
		setPlayState(player, WMP_PLAY_TRANSITIONING);
		setPlayState(player, WMP_PLAY_PLAYING);
		setStatus(player, "Playing %s", url);
	} else {
		player->callback(player->context, WMP_EVENT_MEDIA_ERROR, 0, url);
		setStatus(player, "Cannot open %s: no such local file", url);
		setPlayState(player, WMP_PLAY_READY);
	}
}

wmp_player *wmp_create(wmp_callback callback, void *context)
{
	wmp_player *player = calloc(1, sizeof(wmp_player));

	player->callback = callback;
	player->context = context;
	setItem(&player->media, "", "");
	setItem(&player->playlist, "", "");
	player->uiMode = copyText("full");
	player->flags[WMP_ENABLE_CONTEXT_MENU] = 1;
	player->flags[WMP_ENABLED] = 1;
	player->status = copyText("");
	return player;
}

void wmp_destroy(wmp_player *player)
{
	free(player->media.name);
	free(player->media.url);
	free(player->playlist.name);
	free(player->playlist.url);
	free(player->uiMode);
	free(player->status);
	free(player);
}

const char *wmp_get_url(wmp_player *player)
{
	return player->media.url;
}

void wmp_set_url(wmp_player *player, const char *url)
{
	setItem(&player->media, "", url);
	openMedia(player);
}

const char *wmp_get_ui_mode(wmp_player *player)
{
	return player->uiMode;
}

void wmp_set_ui_mode(wmp_player *player, const char *mode)
{
	free(player->uiMode);
	player->uiMode = copyText(mode);
}

int wmp_get_flag(wmp_player *player, enum wmp_flag flag)
{
	return player->flags[flag];
}

void wmp_set_flag(wmp_player *player, enum wmp_flag flag, int value)
{
	player->flags[flag] = value;
}

int wmp_get_open_state(wmp_player *player)
{
	return player->openState;
}

int wmp_get_play_state(wmp_player *player)
{
	return player->playState;
}

const char *wmp_get_status(wmp_player *player)
{
	return player->status;
}

const char *wmp_get_version(wmp_player *player)
{
	return "stand-in 1.0";
}

void wmp_close(wmp_player *player)
{
	setItem(&player->media, "", "");
	setPlayState(player, WMP_PLAY_STOPPED);
	setOpenState(player, WMP_OPEN_UNDEFINED);
	setStatus(player, "Stopped", "");
}

void wmp_launch_url(wmp_player *player, const char *url)
{
	fprintf(stderr, "launchURL: there is no browser here to open %s\n", url);
}

void wmp_open_player(wmp_player *player, const char *url)
{
	wmp_set_url(player, url);
	player->callback(player->context, WMP_EVENT_SWITCHED_TO_PLAYER_APP, 0, NULL);
}

wmp_item *wmp_item_new(const char *name, const char *url)
{
	wmp_item *item = calloc(1, sizeof(wmp_item));

	setItem(item, name, url);
	return item;
}

void wmp_item_free(wmp_item *item)
{
	free(item->name);
	free(item->url);
	free(item);
}

wmp_item *wmp_get_current_media(wmp_player *player)
{
	return wmp_item_new(player->media.name, player->media.url);
}

wmp_item *wmp_get_current_playlist(wmp_player *player)
{
	return wmp_item_new(player->playlist.name, player->playlist.url);
}

void wmp_set_current_media(wmp_player *player, const wmp_item *media)
{
	setItem(&player->media, media->name, media->url);
	openMedia(player);
}

void wmp_set_current_playlist(wmp_player *player, const wmp_item *playlist)
{
	setItem(&player->playlist, playlist->name, playlist->url);
	wmp_set_url(player, playlist->url);
}
