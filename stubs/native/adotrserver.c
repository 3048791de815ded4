/*
 * Stand-in for libadotrserver.so, the device-side relay that Rserver.rserverstart starts in
 * HLSService's process (the real library is not in the repository). It only listens on the TCP
 * port it is given, on a thread of its own, and accepts connections; the UDP port and the key
 * are taken but not used. Returns 0 once listening, -1 if the port cannot be opened.
 */
#include <jni.h>
#include <netinet/in.h>
#include <pthread.h>
#include <string.h>
#include <sys/socket.h>
#include <unistd.h>

static void *accept_loop(void *arg)
{
    int server = (int) (long) arg;
    for (;;) {
        int client = accept(server, NULL, NULL);
        if (client >= 0)
            close(client);
    }
    return NULL;
}

JNIEXPORT jint JNICALL Java_com_galtator_android_Rserver_rserverstart(JNIEnv *env, jclass cls,
        jint tcpport, jint udpport, jbyteArray sec)
{
    struct sockaddr_in addr;
    pthread_t thread;
    int one = 1;
    int server = socket(AF_INET, SOCK_STREAM, 0);
    if (server < 0)
        return -1;
    setsockopt(server, SOL_SOCKET, SO_REUSEADDR, &one, sizeof one);
    memset(&addr, 0, sizeof addr);
    addr.sin_family = AF_INET;
    addr.sin_addr.s_addr = htonl(INADDR_ANY);
    addr.sin_port = htons((unsigned short) tcpport);
    if (bind(server, (struct sockaddr *) &addr, sizeof addr) < 0 || listen(server, 8) < 0
            || pthread_create(&thread, NULL, accept_loop, (void *) (long) server) != 0) {
        close(server);
        return -1;
    }
    pthread_detach(thread);
    return 0;
}
