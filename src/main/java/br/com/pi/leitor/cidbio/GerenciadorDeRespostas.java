/*
 * Turns a CIDBio RetCode into a Portuguese message for logs and screens. The switch keys on the
 * constant's ordinal() rather than on the constant itself, so each message is tied to a position
 * in RetCode.
 */
package br.com.pi.leitor.cidbio;

import CIDBio.RetCode;

public class GerenciadorDeRespostas {

    /**
     * Every branch assigns a message, so the result is never null. A null retCode throws
     * NullPointerException at ordinal() before any case is tried.
     */
    public static String obterResposta(RetCode retCode) {
        String mensagem = null;
        // Os casos seguem a ordem das constantes de RetCode
        switch (retCode.ordinal()) {
            case 0:
                mensagem = "Operação realizada com sucesso.";
                break;
            case 1:
                mensagem = "Biblioteca já inicializada.";
                break;
            case 2:
                mensagem = "Nenhum Template cadastrado.";
                break;
            case 3:
                mensagem = "Template foi sobrescrito.";
                break;
            case 4:
                mensagem = "Erro desconhecido.";
                break;
            case 5:
                mensagem = "Dispositivo não encontrado.";
                break;
            case 6:
                mensagem = "Argumento nulo.";
                break;
            case 7:
                mensagem = "Argumento inválido.";
                break;
            case 8:
                mensagem = "Erro durante a captura.";
                break;
            case 9:
                mensagem = "Tempo de captura expirado.";
                break;
            case 10:
                mensagem = "Erro de comunicação USB.";
                break;
            case 11:
                mensagem = "Erro de comunicação do Host.";
                break;
            case 12:
                mensagem = "Template já cadastrado.";
                break;
            case 13:
                mensagem = "Falha no Merge.";
                break;
            case 14:
                mensagem = "Falha no Match.";
                break;
            case 15:
                mensagem = "Arquivo de Firmware inválido.";
                break;
            case 16:
                mensagem = "Espaço no dispositivo esgotado.";
                break;
            case 17:
                mensagem = "Template não cadastrado.";
                break;
            case 18:
                mensagem = "Código de erro inválido.";
                break;
            case 19:
                mensagem = "Funcionalidade não disponível.";
                break;
            case 20:
                mensagem = "Versão do firmware é anterior à atual.";
                break;
            case 21:
                mensagem = "Template não identificado.";
                break;
            case 22:
                mensagem = "Dispositivo está ocupado.";
                break;
            case 23:
                mensagem = "Captura foi cancelada.";
                break;
            case 24:
                mensagem = "Digital não foi detectada.";
                break;
            // Any ordinal of 25 or more reaches this branch and gets the generic message.
            default:
                mensagem = "[Erro] Código de retorno desconhecido.";
                break;
        }
        return mensagem;
    }
}
