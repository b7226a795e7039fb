/*
 * Stand-in for the media-player control that WMPInJava hosted elsewhere. The player is a host
 * program and renderer that is not rebuilt here: this one decodes, plays and draws nothing. It
 * keeps the properties it is given, walks the open and play states that opening a URL goes
 * through, and reports each change through one callback, on the calling thread.
 */
#ifndef WMP_H
#define WMP_H

/* Open states, by the codes that WMPOpenState lists. */
#define WMP_OPEN_UNDEFINED 0
#define WMP_OPEN_MEDIA_OPENING 12
#define WMP_OPEN_MEDIA_OPEN 13

/* Play states, by the codes that WMPPlayState lists. */
#define WMP_PLAY_STOPPED 1
#define WMP_PLAY_PLAYING 3
#define WMP_PLAY_TRANSITIONING 9
#define WMP_PLAY_READY 10

/* What the callback reports. */
enum wmp_event {
	WMP_EVENT_OPEN_STATE, /* code: the new open state */
	WMP_EVENT_PLAY_STATE, /* code: the new play state */
	WMP_EVENT_MEDIA_ERROR, /* url: the media that failed */
	WMP_EVENT_STATUS, /* the status text changed */
	WMP_EVENT_SWITCHED_TO_PLAYER_APP
};

/* Boolean properties. */
enum wmp_flag {
	WMP_STRETCH_TO_FIT,
	WMP_WINDOWLESS_VIDEO,
	WMP_FULL_SCREEN,
	WMP_ENABLE_CONTEXT_MENU,
	WMP_ENABLED,
	WMP_FLAG_COUNT
};

typedef void (*wmp_callback)(void *context, enum wmp_event event, int code, const char *url);

typedef struct wmp_player wmp_player;

/* A media or playlist item. */
typedef struct wmp_item {
	char *name;
	char *url;
} wmp_item;

wmp_player *wmp_create(wmp_callback callback, void *context);
void wmp_destroy(wmp_player *player);

const char *wmp_get_url(wmp_player *player);
/* Opens url; an empty one closes. */
void wmp_set_url(wmp_player *player, const char *url);
const char *wmp_get_ui_mode(wmp_player *player);
void wmp_set_ui_mode(wmp_player *player, const char *mode);
int wmp_get_flag(wmp_player *player, enum wmp_flag flag);
void wmp_set_flag(wmp_player *player, enum wmp_flag flag, int value);
int wmp_get_open_state(wmp_player *player);
int wmp_get_play_state(wmp_player *player);
const char *wmp_get_status(wmp_player *player);
const char *wmp_get_version(wmp_player *player);

void wmp_close(wmp_player *player);
void wmp_launch_url(wmp_player *player, const char *url);
void wmp_open_player(wmp_player *player, const char *url);

/* Items are the caller's to free with wmp_item_free. */
wmp_item *wmp_item_new(const char *name, const char *url);
void wmp_item_free(wmp_item *item);
wmp_item *wmp_get_current_media(wmp_player *player);
wmp_item *wmp_get_current_playlist(wmp_player *player);
/* Make a copy of the item current and open its URL. */
void wmp_set_current_media(wmp_player *player, const wmp_item *media);
void wmp_set_current_playlist(wmp_player *player, const wmp_item *playlist);

#endif
