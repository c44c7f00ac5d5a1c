// Stand-in for the iFlytek speech SDK's SpeechError: the error type of SynthesizerListener.onCompleted.
package com.iflytek.cloud;

public class SpeechError extends Exception {
}
